/*
 * Injects at the tail of LeavesBlock.animateTick, so vanilla leaf particles still run first and
 * this only adds to them on the client.
 */
package dev.imb11.snow.mixin.accumulation.client;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.ParticleUtils;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Occasionally drops snowflake particles below leaves that have snow on top.
 */
@Mixin(LeavesBlock.class)
public class LeavesBlockMixin {
    @Inject(method = "animateTick", at = @At("TAIL"))
    private void snow$dropSnowThroughLeaves(
        BlockState state,
        Level level,
        BlockPos pos,
        RandomSource random,
        CallbackInfo ci
    ) {
        // nextInt(8) returns 0 to 7, so about one call in eight passes; the random test comes
        // first, so the block lookup above is skipped otherwise.
        if (random.nextInt(8) == 0 && level.getBlockState(pos.above()).is(Blocks.SNOW)) {
            // Spawns the flake under this leaf block, not under the snow layer above it.
            ParticleUtils.spawnParticleBelow(level, pos, random, ParticleTypes.SNOWFLAKE);
        }
    }
}
