// Stand-in for Minecraft's SectionPos: 16-block section coordinates.
package net.minecraft.core;

/**
 * This is a plain record here, while Minecraft's SectionPos extends Vec3i, so none of Vec3i's
 * methods exist on it.
 */
public record SectionPos(int x, int y, int z) {
	public static int blockToSectionCoord(int block) {
		return block >> 4;
	}

	public static int sectionRelative(int block) {
		return block & 15;
	}

	public static SectionPos of(BlockPos pos) {
		return new SectionPos(blockToSectionCoord(pos.getX()), blockToSectionCoord(pos.getY()), blockToSectionCoord(pos.getZ()));
	}

	public static long asLong(int x, int y, int z) {
		return ((long) x & 0x3FFFFFL) << 42 | ((long) z & 0x3FFFFFL) << 20 | (long) y & 0xFFFFFL;
	}

	public static long asLong(BlockPos pos) {
		return asLong(blockToSectionCoord(pos.getX()), blockToSectionCoord(pos.getY()), blockToSectionCoord(pos.getZ()));
	}

	public static int x(long packed) {
		return (int) (packed >> 42);
	}

	public static int y(long packed) {
		return (int) (packed << 44 >> 44);
	}

	public static int z(long packed) {
		return (int) (packed << 22 >> 42);
	}

	public long asLong() {
		return asLong(x, y, z);
	}
}
