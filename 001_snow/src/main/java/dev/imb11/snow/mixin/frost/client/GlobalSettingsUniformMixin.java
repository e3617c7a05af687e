package dev.imb11.snow.mixin.frost.client;

import dev.imb11.snow.client.frost.FrostBackend;
import dev.imb11.snow.client.frost.FrostWeather;

import java.util.Map;

import net.minecraft.client.renderer.GlobalSettingsUniform;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Writes the frost progress into the globals block each frame, for the patched vanilla terrain shader.
 */
@Mixin(GlobalSettingsUniform.class)
public class GlobalSettingsUniformMixin {
    @Shadow
    @Final
    public Map<String, Float> values;

    @Inject(method = "update", at = @At("TAIL"))
    private void snow$frostProgress(float gameTime, CallbackInfo ci) {
        // Only while meshes carry packed weights; baked meshes already hold their frost.
        if (FrostBackend.INSTANCE.useShader()) {
            this.values.put("SnowFrost", FrostWeather.INSTANCE.interpolatedProgress());
        }
    }
}
