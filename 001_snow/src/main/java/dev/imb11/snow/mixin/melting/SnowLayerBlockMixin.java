/*
 * Gives SnowMelting first claim on every random tick of a snow layer. The hook runs at HEAD, and
 * when SnowMelting.randomTick reports that it handled the block, the callback is cancelled.
 * Vanilla's randomTick body, including its own melting, then never runs for that tick.
 */
package dev.imb11.snow.mixin.melting;

import dev.imb11.snow.melting.SnowMelting;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SnowLayerBlock.class)
public class SnowLayerBlockMixin {
    /**
     * When the mod handles the tick, vanilla's own melting is skipped.
     */
    @Inject(method = "randomTick", at = @At("HEAD"), cancellable = true)
    private void snow$melt(BlockState state, ServerLevel level, BlockPos pos, RandomSource random, CallbackInfo ci) {
        // On false nothing is cancelled, and vanilla's randomTick proceeds unchanged.
        if (SnowMelting.randomTick(state, level, pos)) {
            ci.cancel();
        }
    }
}
