// Stand-in for Sodium's LevelSlice: a copy of a section and a margin (air where unloaded).
package net.caffeinemc.mods.sodium.client.world;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Copies the blocks and biomes of a section plus a two-block margin when built; unloaded columns
 * read as air with no biome.
 */
public class LevelSlice implements BlockAndTintGetter {
	/** Covers neighbours and the 5x5 biome blend. */
	private static final int MARGIN = 2, SIZE = 16 + 2 * MARGIN;

	private final int minX, minY, minZ;
	private final BlockState[] states = new BlockState[SIZE * SIZE * SIZE];
	private final Biome[] biomes = new Biome[SIZE * SIZE];

	public LevelSlice(ClientLevel level, SectionPos section) {
		minX = section.x() * 16 - MARGIN;
		minY = section.y() * 16 - MARGIN;
		minZ = section.z() * 16 - MARGIN;
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		for (int x = 0; x < SIZE; x++) {
			for (int z = 0; z < SIZE; z++) {
				boolean loaded = level.hasChunk(SectionPos.blockToSectionCoord(minX + x), SectionPos.blockToSectionCoord(minZ + z));
				// Biomes are sampled once per column, at the lowest y.
				biomes[x * SIZE + z] = loaded ? level.getBiome(pos.set(minX + x, minY, minZ + z)).value() : null;
				for (int y = 0; y < SIZE; y++) {
					states[(x * SIZE + z) * SIZE + y] = loaded ? level.getBlockState(pos.set(minX + x, minY + y, minZ + z)) : Blocks.AIR.defaultBlockState();
				}
			}
		}
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		int x = pos.getX() - minX, y = pos.getY() - minY, z = pos.getZ() - minZ;
		return inside(x) && inside(y) && inside(z) ? states[(x * SIZE + z) * SIZE + y] : Blocks.AIR.defaultBlockState();
	}

	@Override
	public int getBlockTint(BlockPos pos, ColorResolver resolver) {
		return BlockAndTintGetter.blend(pos, resolver, (x, z) -> inside(x - minX) && inside(z - minZ) ? biomes[(x - minX) * SIZE + z - minZ] : null);
	}

	private static boolean inside(int offset) { return offset >= 0 && offset < SIZE; }
}
