package dev.imb11.snow.generation;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Distance-to-edge sampling: a terrain step at or above the bottom of the grid asks for more
 * cover, a drop below it (more than a block deep) for less.
 */
public class SnowDrift {
    /**
     * 2 gives a 5×5 grid around the column, which is 24 neighbours once the centre is skipped.
     */
    private static final int RADIUS = 2;

    /** Returns the average neighbour reading around the column, from -1 to 1. */
    public static float sample(BlockGetter level, BlockPos pos) {
        // Drifts only act on terrain that can actually receive snow.
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // The cursor is reused for every block read. If the block under the column is not ground,
        // the reading is 0 and no neighbours are read.
        if (!isGround(level.getBlockState(cursor.set(pos.getX(), pos.getY() - 1, pos.getZ())))) {
            return 0;
        }

        int steps = 0;
        for (int x = -RADIUS; x <= RADIUS; x++) {
            for (int z = -RADIUS; z <= RADIUS; z++) {
                if (x == 0 && z == 0) {
                    continue;
                }
                steps += step(level, cursor, pos.getX() + x, pos.getY(), pos.getZ() + z);
            }
        }

        // Divides by the neighbour count, 24. For example, 12 level neighbours and 12 deep drops
        // sum to 0, and 18 level neighbours with 6 deep drops give 12/24 = 0.5.
        return steps / (float) ((RADIUS * 2 + 1) * (RADIUS * 2 + 1) - 1);
    }

    /** Reads one neighbour: ground at the same height reads 1, a one-block drop reads 0, anything deeper reads -1. */
    private static int step(BlockGetter level, BlockPos.MutableBlockPos cursor, int x, int y, int z) {
        if (isGround(level.getBlockState(cursor.set(x, y, z)))) {
            return 1;
        }
        // Ground checks run at the same height first, then one block lower.
        return isGround(level.getBlockState(cursor.set(x, y - 1, z))) ? 0 : -1;
    }

    private static boolean isGround(BlockState state) {
        // Any block holding fluid counts as ground, whether or not it is solid.
        if (!state.getFluidState().isEmpty()) {
            return true;
        }
        // Snow, leaves and logs never count as ground, even when solid.
        return state.isSolid()
            && !state.is(Blocks.SNOW)
            && !state.is(BlockTags.LEAVES)
            && !state.is(BlockTags.LOGS);
    }
}
