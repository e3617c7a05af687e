// Stand-in for Minecraft's LevelReader: reads blocks, biomes, light, heightmaps and registries.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
	Holder<Biome> getBiome(BlockPos pos);

	int getSeaLevel();

	int getMinY();

	int getHeight();

	default boolean isInsideBuildHeight(int y) {
		return y >= getMinY() && y < getMinY() + getHeight();
	}

	int getBrightness(LightLayer layer, BlockPos pos);

	BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos);

	RegistryAccess registryAccess();

	ChunkAccess getChunk(BlockPos pos);

	boolean isClientSide();
}
