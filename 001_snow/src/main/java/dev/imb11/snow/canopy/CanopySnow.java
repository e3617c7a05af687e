package dev.imb11.snow.canopy;

import dev.imb11.snow.config.SnowConfig;
import dev.imb11.snow.snowlogging.Snowlogging;
import dev.imb11.snow.util.SnowColumn;
import dev.imb11.snow.util.SnowSurface;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowyBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jspecify.annotations.Nullable;

public class CanopySnow {

    public static final int MAX_LAYERS = 1;

    /** Tops the floor under the leaves at {@code top} up to {@link #MAX_LAYERS} of snow. */
    public static void snowfall(ServerLevel level, BlockPos top) {
        BlockPos ground = ground(level, top);
        // Only snows where the floor has no snow yet, so deeper snow is never lowered.
        if (ground != null && SnowColumn.layers(level, ground) < MAX_LAYERS) {
            SnowColumn.place(level, ground, MAX_LAYERS, Block.UPDATE_ALL, true);
        }
    }

    /** Worldgen: snow under a placed tree's leaves. */
    public static void generate(WorldGenLevel level, BlockPos top) {
        BlockPos ground = ground(level, top);
        if (ground == null) {
            return;
        }
        // Runs before the snow is placed, while ground still holds its original block.
        Snowlogging.snowlog(level, ground);
        // UPDATE_CLIENTS sends the change to clients without neighbor updates during worldgen,
        // unlike UPDATE_ALL in snowfall.
        SnowColumn.place(level, ground, MAX_LAYERS, Block.UPDATE_CLIENTS, false);
        // Mark the block under the snow as snowy.
        BlockPos below = ground.below();
        BlockState belowState = level.getBlockState(below);
        if (belowState.hasProperty(SnowyBlock.SNOWY)) {
            level.setBlock(below, belowState.setValue(SnowyBlock.SNOWY, true), Block.UPDATE_CLIENTS);
        }
    }

    /** The floor under the leaves hanging at {@code top}, or null when the canopy sheds none. */
    private static @Nullable BlockPos ground(LevelReader level, BlockPos top) {
        if (!SnowConfig.get().snowUnderTrees) {
            return null;
        }
        // Starts just below top and skips snow lying on the leaves, so a snowed-on canopy still
        // counts.
        BlockPos.MutableBlockPos leaves = top.mutable().move(Direction.DOWN);
        while (level.getBlockState(leaves).is(Blocks.SNOW)) {
            leaves.move(Direction.DOWN);
        }
        if (!level.getBlockState(leaves).is(BlockTags.LEAVES)) {
            return null;
        }
        // This heightmap ignores leaves, so it finds the floor beneath the canopy.
        BlockPos ground = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, top);
        // The floor must lie strictly below the leaves and be cold enough to snow.
        return ground.getY() < leaves.getY() && SnowSurface.shouldSnow(
            level.getBiome(ground).value(), level, ground) ? ground : null;
    }
}
