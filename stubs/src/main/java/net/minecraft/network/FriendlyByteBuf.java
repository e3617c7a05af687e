// Stand-in for Minecraft's FriendlyByteBuf: an in-memory growable big-endian byte buffer with a read index.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FriendlyByteBuf {
	private byte[] bytes;
	private int size;
	private int reader;

	public FriendlyByteBuf() {
		this(new byte[0]);
	}

	/** Starts with {@code data} written and ready to read. */
	public FriendlyByteBuf(byte[] data) {
		bytes = data.clone();
		size = data.length;
	}

	public FriendlyByteBuf writeByte(int value) {
		if (size == bytes.length) {
			bytes = Arrays.copyOf(bytes, Math.max(16, size * 2));
		}
		bytes[size++] = (byte) value;
		return this;
	}

	public byte readByte() {
		if (reader >= size) {
			throw new IndexOutOfBoundsException("No readable bytes left");
		}
		return bytes[reader++];
	}

	public FriendlyByteBuf writeBoolean(boolean value) {
		return writeByte(value ? 1 : 0);
	}

	public boolean readBoolean() {
		return readByte() != 0;
	}

	public FriendlyByteBuf writeInt(int value) {
		for (int shift = 24; shift >= 0; shift -= 8) {
			writeByte(value >>> shift);
		}
		return this;
	}

	public int readInt() {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			value = value << 8 | readByte() & 0xFF;
		}
		return value;
	}

	public FriendlyByteBuf writeLong(long value) {
		writeInt((int) (value >>> 32));
		return writeInt((int) value);
	}

	public long readLong() {
		return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL;
	}

	/** 7 bits per byte, low bits first; a set high bit means more bytes follow. */
	public FriendlyByteBuf writeVarLong(long value) {
		while ((value & ~0x7FL) != 0) {
			writeByte((int) (value & 0x7F) | 0x80);
			value >>>= 7;
		}
		return writeByte((int) value);
	}

	public long readVarLong() {
		long value = 0;
		for (int shift = 0; shift < 70; shift += 7) {
			byte b = readByte();
			value |= (long) (b & 0x7F) << shift;
			if ((b & 0x80) == 0) {
				return value;
			}
		}
		throw new IllegalStateException("VarLong too big");
	}

	public FriendlyByteBuf writeVarInt(int value) {
		return writeVarLong(value & 0xFFFFFFFFL);
	}

	public int readVarInt() {
		return (int) readVarLong();
	}

	/** UTF-8 bytes after their var-int length. */
	public FriendlyByteBuf writeUtf(String value) {
		byte[] utf = value.getBytes(StandardCharsets.UTF_8);
		writeVarInt(utf.length);
		for (byte b : utf) {
			writeByte(b);
		}
		return this;
	}

	public String readUtf() {
		int length = readVarInt();
		if (length < 0 || length > readableBytes()) {
			throw new IndexOutOfBoundsException("String length " + length + " exceeds readable bytes");
		}
		reader += length;
		return new String(bytes, reader - length, length, StandardCharsets.UTF_8);
	}

	public int readableBytes() {
		return size - reader;
	}

	/** All bytes written, including those already read. */
	public byte[] toByteArray() {
		return Arrays.copyOf(bytes, size);
	}
}
