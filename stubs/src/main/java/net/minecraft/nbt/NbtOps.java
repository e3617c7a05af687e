// Stand-in for Minecraft's NbtOps: DynamicOps over NBT tags (booleans as ByteTag 0/1).
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class NbtOps implements DynamicOps<Tag> {
	public static final NbtOps INSTANCE = new NbtOps();

	private NbtOps() {
	}

	static Number number(Tag tag) {
		return switch (tag) {
			case IntTag t -> t.value();
			case LongTag t -> t.value();
			case FloatTag t -> t.value();
			case DoubleTag t -> t.value();
			case ByteTag t -> t.value();
			case null, default -> null;
		};
	}

	public Tag empty() {
		return new CompoundTag();
	}

	public Tag createInt(int value) {
		return new IntTag(value);
	}

	public Tag createLong(long value) {
		return new LongTag(value);
	}

	public Tag createFloat(float value) {
		return new FloatTag(value);
	}

	public Tag createDouble(double value) {
		return new DoubleTag(value);
	}

	public Tag createBoolean(boolean value) {
		return new ByteTag((byte) (value ? 1 : 0));
	}

	public Tag createString(String value) {
		return new StringTag(value);
	}

	public DataResult<Number> getNumberValue(Tag input) {
		Number n = number(input);
		return n != null ? DataResult.success(n) : DataResult.error(() -> "Not a number: " + input);
	}

	public DataResult<Boolean> getBooleanValue(Tag input) {
		return getNumberValue(input).map(n -> n.intValue() != 0);
	}

	public DataResult<String> getStringValue(Tag input) {
		return input instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + input);
	}

	public Tag createList(Stream<Tag> values) {
		ListTag list = new ListTag();
		values.forEach(list::add);
		return list;
	}

	public DataResult<Stream<Tag>> getStream(Tag input) {
		return input instanceof ListTag l ? DataResult.success(l.stream()) : DataResult.error(() -> "Not a list: " + input);
	}

	public Tag createMap(Map<String, Tag> map) {
		CompoundTag tag = new CompoundTag();
		map.forEach(tag::put);
		return tag;
	}

	public DataResult<Map<String, Tag>> getMap(Tag input) {
		if (!(input instanceof CompoundTag c)) {
			return DataResult.error(() -> "Not a map: " + input);
		}
		Map<String, Tag> map = new LinkedHashMap<>();
		c.keySet().forEach(k -> map.put(k, c.get(k)));
		return DataResult.success(map);
	}
}
