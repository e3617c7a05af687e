// Stand-in for Minecraft's SnowAndFreezeFeature: snow on every column of a 16x16 area where the biome snows
// (the stand-in world has no water to freeze).
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowyBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;

public class SnowAndFreezeFeature {
	/**
	 * Vanilla's place takes one FeaturePlaceContext instead of these arguments; in this stub the
	 * generator and random source are ignored.
	 */
	public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
		for (int x = 0; x < 16; x++) {
			for (int z = 0; z < 16; z++) {
				BlockPos top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, origin.offset(x, 0, z));
				BlockPos below = top.below();
				Biome biome = level.getBiome(top).value();
				if (biome.shouldSnow(level, top)) {
					level.setBlock(top, Blocks.SNOW.defaultBlockState(), 2);
					BlockState state = level.getBlockState(below);
					if (state.hasProperty(SnowyBlock.SNOWY)) {
						level.setBlock(below, state.setValue(SnowyBlock.SNOWY, true), 2);
					}
				}
			}
		}
		return true;
	}
}
