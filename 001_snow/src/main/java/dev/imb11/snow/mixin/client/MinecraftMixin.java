package dev.imb11.snow.mixin.client;

import dev.imb11.snow.client.SnowClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tells SnowClient when the client switches worlds: a level when joining one, null when leaving.
 */
@Mixin(Minecraft.class)
public class MinecraftMixin {
    @Inject(method = "setLevel", at = @At("TAIL"))
    private void snow$levelChanged(@Nullable ClientLevel level, CallbackInfo ci) {
        SnowClient.levelChanged(level);
    }
}
