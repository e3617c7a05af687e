// Stand-in for Minecraft's ServerChunkCache: the chunk map, the generator and the main-thread task queue.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;

public class ServerChunkCache {
	public final ChunkMap chunkMap;
	private final ChunkGenerator generator = new ChunkGenerator();

	ServerChunkCache(ServerLevel level) {
		this.chunkMap = new ChunkMap(level);
	}

	public ChunkGenerator getGenerator() {
		return generator;
	}

	/** Runs one queued chunk task; light is computed when read here, so none are ever queued. */
	public boolean pollTask() {
		return false;
	}
}
