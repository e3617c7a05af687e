// Stand-in for Minecraft's BlockAndTintGetter: block states plus biome-blended tints, as meshing reads them.
package net.minecraft.client.renderer.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.block.Blocks;

public interface BlockAndTintGetter extends BlockGetter {
	/** A getter with no world behind it: all air, white tints. */
	BlockAndTintGetter EMPTY = new BlockAndTintGetter() {
		@Override
		public net.minecraft.world.level.block.state.BlockState getBlockState(BlockPos pos) {
			return Blocks.AIR.defaultBlockState();
		}

		@Override
		public int getBlockTint(BlockPos pos, ColorResolver resolver) {
			return -1;
		}
	};

	int getBlockTint(BlockPos pos, ColorResolver resolver);
}
