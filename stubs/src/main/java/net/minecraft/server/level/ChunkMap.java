// Stand-in for Minecraft's ChunkMap: which chunks have been sent to the joined client.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;

public class ChunkMap {
	private final ServerLevel level;
	final Set<Long> sent = new HashSet<>();

	ChunkMap(ServerLevel level) {
		this.level = level;
	}

	/** The loaded chunk at the packed position, when it has been sent to a player; else null. */
	public @Nullable LevelChunk getChunkToSend(long pos) {
		ChunkPos chunk = ChunkPos.unpack(pos);
		return sent.contains(pos) && level.hasChunk(chunk.x(), chunk.z()) ? level.getChunk(chunk.x(), chunk.z()) : null;
	}
}
