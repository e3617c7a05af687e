/*
 * When the target class is present, this mixin rewrites the text handed to the include-source
 * factory. The result of FrostShader.patchGlobals becomes the source that the cached include is
 * built from.
 */
package dev.imb11.snow.mixin.frost.compat;

import dev.imb11.snow.client.frost.FrostShader;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

// Patches the frost globals into shader include sources as they are created.
@Pseudo
@Mixin(targets = "com.mojang.renderpearl.api.pipeline.ShaderSource$CachedIncludeSource")
public class ShaderIncludeMixin {
    /**
     * HEAD with argsOnly replaces the String parameter itself, so the original create body never
     * sees the unpatched text.
     */
    @ModifyVariable(method = "create", at = @At("HEAD"), argsOnly = true)
    private static String snow$patchFrostInclude(String source) {
        return FrostShader.patchGlobals(source);
    }
}
