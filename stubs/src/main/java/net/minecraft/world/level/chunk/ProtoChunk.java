// Stand-in for Minecraft's ProtoChunk: a chunk read from saved data, before it joins a level.
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;

public class ProtoChunk extends ChunkAccess {
	public ProtoChunk(ChunkPos pos, int minY, LevelChunkSection[] sections, Holder<Biome> biome) {
		super(pos, minY, sections, biome);
	}
}
