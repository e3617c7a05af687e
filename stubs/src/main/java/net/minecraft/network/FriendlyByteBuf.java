// Stand-in for Minecraft's FriendlyByteBuf: a growable big-endian byte buffer with a read index.
package net.minecraft.network;

import java.util.Arrays;

/**
 * Copies the given array into its own storage, so later writes to that array are not seen; the
 * real FriendlyByteBuf wraps a Netty ByteBuf instead.
 */
public class FriendlyByteBuf {
	private byte[] bytes;
	private int size, reader;

	public FriendlyByteBuf() { this(new byte[0]); }

	public FriendlyByteBuf(byte[] data) {
		bytes = data.clone();
		size = data.length;
	}

	public FriendlyByteBuf writeByte(int value) {
		if (size == bytes.length) bytes = Arrays.copyOf(bytes, Math.max(16, size * 2));
		bytes[size++] = (byte) value;
		return this;
	}

	public byte readByte() {
		if (reader >= size) throw new IndexOutOfBoundsException("No readable bytes left");
		return bytes[reader++];
	}

	public FriendlyByteBuf writeLong(long value) {
		for (int shift = 56; shift >= 0; shift -= 8) writeByte((int) (value >>> shift));
		return this;
	}

	public long readLong() {
		long value = 0;
		for (int i = 0; i < 8; i++) value = value << 8 | readByte() & 0xFF;
		return value;
	}

	/** 7 bits per byte, low bits first; a set high bit means more bytes follow. */
	public FriendlyByteBuf writeVarInt(int value) {
		for (; (value & ~0x7F) != 0; value >>>= 7) writeByte(value & 0x7F | 0x80);
		return writeByte(value);
	}

	public int readVarInt() {
		int value = 0;
		for (int shift = 0; shift < 35; shift += 7) {
			byte b = readByte();
			value |= (b & 0x7F) << shift;
			if (b >= 0) return value;
		}
		throw new IllegalStateException("VarInt too big");
	}

	public byte[] toByteArray() { return Arrays.copyOf(bytes, size); }
}
