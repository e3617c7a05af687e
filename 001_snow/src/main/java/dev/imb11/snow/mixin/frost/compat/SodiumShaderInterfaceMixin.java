/*
 * Each time Sodium's default chunk shader interface sets up its state, this copies FrostWeather's
 * interpolated frost progress into that interface's uniform map under u_SnowFrost, where the
 * patched Sodium terrain shader reads it. The value is written only while FrostBackend reports the
 * shader path. @Pseudo with a string target lets this compile without Sodium's classes on the
 * classpath.
 */
package dev.imb11.snow.mixin.frost.compat;

import dev.imb11.snow.client.frost.FrostBackend;
import dev.imb11.snow.client.frost.FrostWeather;

import java.util.Map;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Writes the frost progress into Sodium's chunk shader uniforms each frame, for the patched Sodium terrain shader.
@Pseudo
@Mixin(targets = "net.caffeinemc.mods.sodium.client.render.chunk.shader.DefaultShaderInterface", remap = false)
abstract class SodiumShaderInterfaceMixin {
    /**
     * Sodium's own uniform map, shadowed so the put below goes straight into it.
     */
    @Shadow
    @Final
    private Map<String, Float> uniforms;

    @Inject(method = "setupState", at = @At("TAIL"))
    private void snow$frostProgress(float gameTime, CallbackInfo ci) {
        // With the shader path off, baked meshes already hold their frost, so no uniform is
        // written.
        if (FrostBackend.INSTANCE.useShader()) {
            this.uniforms.put("u_SnowFrost", FrostWeather.INSTANCE.interpolatedProgress());
        }
    }
}
