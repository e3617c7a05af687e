// Stand-in for Minecraft's NbtIo: the gzipped binary NBT form that structure files use.
package net.minecraft.nbt;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
	/** Tag ids are the positions in this list. */
	private static final List<Class<?>> IDS = Arrays.asList(null, ByteTag.class, null, IntTag.class, LongTag.class, FloatTag.class, DoubleTag.class, null, StringTag.class, ListTag.class, CompoundTag.class);

	/**
	 * Returns the bytes, while Minecraft's version writes them to a stream or file.
	 */
	public static byte[] writeCompressed(CompoundTag tag) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(bytes))) {
			out.writeByte(10);
			out.writeUTF("");
			write(out, tag);
		}
		return bytes.toByteArray();
	}

	/**
	 * Takes no size accounter, unlike Minecraft's, so the size and nesting depth of what is read
	 * are not limited.
	 */
	public static CompoundTag readCompressed(InputStream stream) throws IOException {
		try (DataInputStream in = new DataInputStream(new GZIPInputStream(stream))) {
			in.readByte();
			in.readUTF();
			return (CompoundTag) read(in, 10);
		}
	}

	private static void write(DataOutputStream out, Tag tag) throws IOException {
		switch (tag) {
			case ByteTag t -> out.writeByte(t.value());
			case IntTag t -> out.writeInt(t.value());
			case LongTag t -> out.writeLong(t.value());
			case FloatTag t -> out.writeFloat(t.value());
			case DoubleTag t -> out.writeDouble(t.value());
			case StringTag t -> out.writeUTF(t.value());
			case ListTag t -> {
				out.writeByte(t.size() == 0 ? 0 : IDS.indexOf(t.get(0).getClass()));
				out.writeInt(t.size());
				for (Tag element : t.tags()) write(out, element);
			}
			case CompoundTag t -> {
				for (String key : t.keySet()) {
					out.writeByte(IDS.indexOf(t.get(key).getClass()));
					out.writeUTF(key);
					write(out, t.get(key));
				}
				out.writeByte(0);
			}
			default -> throw new IOException("Unknown tag " + tag);
		}
	}

	private static Tag read(DataInputStream in, int id) throws IOException {
		return switch (id) {
			case 1 -> new ByteTag(in.readByte());
			case 3 -> new IntTag(in.readInt());
			case 4 -> new LongTag(in.readLong());
			case 5 -> new FloatTag(in.readFloat());
			case 6 -> new DoubleTag(in.readDouble());
			case 8 -> new StringTag(in.readUTF());
			case 9 -> {
				ListTag list = new ListTag();
				for (int type = in.readByte(), size = in.readInt(), i = 0; i < size; i++) list.add(read(in, type));
				yield list;
			}
			case 10 -> {
				CompoundTag tag = new CompoundTag();
				for (int type = in.readByte(); type != 0; type = in.readByte()) tag.put(in.readUTF(), read(in, type));
				yield tag;
			}
			default -> throw new IOException("Unknown tag id " + id);
		};
	}
}
