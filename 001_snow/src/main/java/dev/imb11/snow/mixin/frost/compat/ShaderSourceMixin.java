package dev.imb11.snow.mixin.frost.compat;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.imb11.snow.client.frost.FrostShader;

import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

// Splices frost into the terrain vertex shaders as the renderer reads a stage's source by id.
@Pseudo
@Mixin(targets = "com.mojang.renderpearl.api.pipeline.ShaderSource")
public class ShaderSourceMixin {
    @ModifyReturnValue(method = "get", at = @At("RETURN"))
    private static String snow$patchFrostVertex(String source, Identifier id, boolean vertex) {
        return FrostShader.patchVertex(id, vertex, source);
    }
}
