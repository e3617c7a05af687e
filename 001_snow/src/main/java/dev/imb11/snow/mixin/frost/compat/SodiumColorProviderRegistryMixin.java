/*
 * The mixin runs at the end of the registry constructor, so it only touches entries that Sodium
 * has already registered. It replaces each matching map value in place, so later lookups of those
 * blocks return the frost wrapper. Blocks without a Sodium provider keep their current behaviour.
 */
package dev.imb11.snow.mixin.frost.compat;

import dev.imb11.snow.client.frost.compat.SodiumFrostColorProvider;
import dev.imb11.snow.frost.FrostableLeaves;

import it.unimi.dsi.fastutil.objects.Reference2ReferenceMap;

import net.caffeinemc.mods.sodium.client.model.color.ColorProvider;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Once Sodium's color provider registry is built, wraps the provider of every
// frostable leaf block so its tint goes through the frost color provider.
@Pseudo
@Mixin(targets = "net.caffeinemc.mods.sodium.client.model.color.ColorProviderRegistry", remap = false)
abstract class SodiumColorProviderRegistryMixin {
    /**
     * This is the registry's own block-to-provider map. Writing to it changes what Sodium returns
     * for a block.
     */
    @Shadow
    @Final
    private Reference2ReferenceMap<Block, ColorProvider<BlockState>> blocks;

    /**
     * TAIL runs after the constructor has filled the map from the given BlockColors, so every
     * provider it will hold is already present.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void snow$frostLeaves(BlockColors colors, CallbackInfo ci) {
        for (Block block : BuiltInRegistries.BLOCK) {
            var provider = this.blocks.get(block);
            // A block with no Sodium provider has nothing to wrap, so it is left out of the map.
            if (provider == null) {
                continue;
            }
            // Checked against the block's default state only.
            if (FrostableLeaves.contains(block.defaultBlockState())) {
                // The wrapper receives the provider it replaces. Running this loop twice on the
                // same map would wrap an already wrapped entry again.
                this.blocks.put(block, new SodiumFrostColorProvider(provider));
            }
        }
    }
}
