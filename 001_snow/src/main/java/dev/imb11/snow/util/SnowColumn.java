package dev.imb11.snow.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A column is the base block plus at most one snow block above it, so 8 + 4 = 12 layers.
 */
public class SnowColumn {
	public static final int MAX_LAYERS = 12;

	public static int layers(BlockGetter level, BlockPos base) {
		BlockState state = level.getBlockState(base);

		if (!state.is(Blocks.SNOW)) {
			return 0;
		}

		int layers = state.getValue(SnowLayerBlock.LAYERS);
		BlockState above = level.getBlockState(base.above());
		// The block above counts only once the base is full, so a base of 5 under more snow still
		// reads as 5. The result is not capped at MAX_LAYERS.
		if (layers == SnowLayerBlock.MAX_HEIGHT && above.is(Blocks.SNOW)) {
			layers += above.getValue(SnowLayerBlock.LAYERS);
		}

		return layers;
	}

	public static void place(LevelAccessor level, BlockPos base, int layers, int flags, boolean pushEntities) {
		// Layers must be at least 1, since the LAYERS property only accepts 1 to 8.
		setLayers(level, base, Math.min(layers, SnowLayerBlock.MAX_HEIGHT), flags, pushEntities);

		BlockPos above = base.above();
		// We only need to check if it can overflow up, we already know the block at `base` is snow.
		if (layers > SnowLayerBlock.MAX_HEIGHT && canOverflowInto(level.getBlockState(above))) {
			setLayers(level, above, layers - SnowLayerBlock.MAX_HEIGHT, flags, pushEntities);
		}
	}

	/**
	 * Checks if snow can be placed in {@param state}.
	 *
	 * @param state BlockState to test.
	 * @return Returns whether snow can be placed in {@param state}.
	 */
	private static boolean canOverflowInto(BlockState state) {
		return state.isAir() || state.is(Blocks.SNOW);
	}

	/**
	 * Sets the snow layers in the block at {@param pos} to {@param layers}.
	 * Also, pushes entities up if {@param pushEntities} is true.
	 * We assume this snow block will survive, and don't check for support.
	 * We assume this location either has air or snow, and replace it.
	 *
	 * @param level Level to set the block in.
	 * @param pos Position to set block at.
	 * @param layers Number of layers to set.
	 * @param flags Block update flags to pass to setBlock.
	 * @param pushEntities Whether entities should be pushed up.
	 */
	private static void setLayers(
			LevelAccessor level,
			BlockPos pos,
			int layers,
			int flags,
			boolean pushEntities
	) {
		BlockState state = level.getBlockState(pos);
		BlockState newState = Blocks.SNOW.defaultBlockState().setValue(SnowLayerBlock.LAYERS, layers);

		if (pushEntities) {
			// This must run before setBlock because it compares the old state's shape with the new
			// one.
			Block.pushEntitiesUp(state, newState, level, pos);
		}

		level.setBlock(pos, newState, flags);
	}
}
