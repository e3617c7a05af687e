// Stand-in for Minecraft's BlockAndTintGetter: block states plus biome-blended tints, as meshing reads them.
package net.minecraft.client.renderer.block;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.util.ARGB;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;

import org.jspecify.annotations.Nullable;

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

	/** Biome blending: the resolver's colour averaged over the known biomes (by x and z) within two blocks; white when none is. */
	static int blend(BlockPos pos, ColorResolver resolver, BiFunction<Integer, Integer, @Nullable Biome> biomeAt) {
		int r = 0, g = 0, b = 0, n = 0;
		for (int x = pos.getX() - 2; x <= pos.getX() + 2; x++) {
			for (int z = pos.getZ() - 2; z <= pos.getZ() + 2; z++) {
				Biome biome = biomeAt.apply(x, z);
				if (biome == null) continue;
				int color = resolver.getColor(biome, x, z);
				r += ARGB.red(color);
				g += ARGB.green(color);
				b += ARGB.blue(color);
				n++;
			}
		}
		return n == 0 ? -1 : ARGB.color(255, r / n, g / n, b / n);
	}
}
