// Stand-in for Minecraft's NbtOps: DynamicOps over NBT tags (booleans as ByteTag 0/1).
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class NbtOps implements DynamicOps<Tag> {
	public static final NbtOps INSTANCE = new NbtOps();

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

	/**
	 * Minecraft's NbtOps gives the end tag here, not an empty compound.
	 */
	public Tag empty() { return new CompoundTag(); }
	public Tag createInt(int value) { return new IntTag(value); }
	public Tag createLong(long value) { return new LongTag(value); }
	public Tag createFloat(float value) { return new FloatTag(value); }
	public Tag createDouble(double value) { return new DoubleTag(value); }
	public Tag createBoolean(boolean value) { return new ByteTag((byte) (value ? 1 : 0)); }
	public Tag createString(String value) { return new StringTag(value); }
	/**
	 * This always makes a ListTag, while Minecraft's turns lists that are all bytes, all ints or
	 * all longs into array tags.
	 */
	public Tag createList(Stream<Tag> values) { return new ListTag(new ArrayList<>(values.toList())); }
	public Tag createMap(Map<String, Tag> map) { return new CompoundTag(new LinkedHashMap<>(map)); }
	public DataResult<Number> getNumberValue(Tag input) { return DataResult.expect(number(input), "number", input); }
	public DataResult<Boolean> getBooleanValue(Tag input) { return getNumberValue(input).map(n -> n.intValue() != 0); }
	public DataResult<String> getStringValue(Tag input) { return DataResult.expect(input instanceof StringTag s ? s.value() : null, "string", input); }
	public DataResult<Stream<Tag>> getStream(Tag input) { return DataResult.expect(input instanceof ListTag l ? l.stream() : null, "list", input); }
	public DataResult<Map<String, Tag>> getMap(Tag input) { return DataResult.expect(input instanceof CompoundTag c ? new LinkedHashMap<>(c.tags()) : null, "map", input); }
}
