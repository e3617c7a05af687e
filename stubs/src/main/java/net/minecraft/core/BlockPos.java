// Stand-in for Minecraft's BlockPos: an integer block position, with its codecs and a mutable cursor.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class BlockPos {
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);
	/**
	 * Encodes as a list of ints with no length check; the game's codec uses an int stream, an int
	 * array in NBT, and rejects sizes other than three.
	 */
	public static final Codec<BlockPos> CODEC = Codec.INT.listOf().xmap(list -> new BlockPos(list.get(0), list.get(1), list.get(2)),
		pos -> List.of(pos.getX(), pos.getY(), pos.getZ()));
	public static final StreamCodec<FriendlyByteBuf, BlockPos> STREAM_CODEC = StreamCodec.of((buf, pos) -> buf.writeLong(pos.asLong()),
		buf -> BlockPos.of(buf.readLong()));

	protected int x, y, z;

	public BlockPos(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static BlockPos containing(double x, double y, double z) {
		return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public BlockPos offset(int dx, int dy, int dz) {
		return new BlockPos(x + dx, y + dy, z + dz);
	}

	public BlockPos offset(BlockPos other) {
		return offset(other.x, other.y, other.z);
	}

	public BlockPos relative(Direction direction, int steps) {
		return offset(direction.getStepX() * steps, direction.getStepY() * steps, direction.getStepZ() * steps);
	}

	public BlockPos relative(Direction direction) {
		return relative(direction, 1);
	}

	public BlockPos above() {
		return above(1);
	}

	public BlockPos above(int steps) {
		return relative(Direction.UP, steps);
	}

	public BlockPos below() {
		return relative(Direction.DOWN, 1);
	}

	public BlockPos west() {
		return relative(Direction.WEST);
	}

	public BlockPos east() {
		return relative(Direction.EAST);
	}

	public BlockPos immutable() {
		return this;
	}

	public MutableBlockPos mutable() {
		return new MutableBlockPos(x, y, z);
	}

	/** Packs x and z into 26 bits each and y into 12, as the game does. */
	public static long asLong(int x, int y, int z) {
		return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL;
	}

	public long asLong() {
		return asLong(x, y, z);
	}

	public static BlockPos of(long packed) {
		return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
	}

	@Override
	public int hashCode() {
		return (y + z * 31) * 31 + x;
	}

	@Override
	public String toString() {
		return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
	}

	public static class MutableBlockPos extends BlockPos {
		public MutableBlockPos() {
			super(0, 0, 0);
		}

		public MutableBlockPos(int x, int y, int z) {
			super(x, y, z);
		}

		public MutableBlockPos set(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
			return this;
		}

		public MutableBlockPos move(Direction direction) {
			return set(x + direction.getStepX(), y + direction.getStepY(), z + direction.getStepZ());
		}

		@Override
		public BlockPos immutable() {
			return new BlockPos(x, y, z);
		}
	}
}
