// Stand-in for Minecraft's ChunkPos: a 16x16 column's coordinates.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;

public record ChunkPos(int x, int z) {
	public ChunkPos(BlockPos pos) {
		this(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()));
	}

	public static long pack(int x, int z) {
		return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32;
	}

	public static ChunkPos unpack(long packed) {
		return new ChunkPos((int) packed, (int) (packed >>> 32));
	}

	public long pack() {
		return pack(x, z);
	}

	public int getMinBlockX() {
		return x << 4;
	}

	public int getMinBlockZ() {
		return z << 4;
	}
}
