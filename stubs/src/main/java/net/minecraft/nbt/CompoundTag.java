// Stand-in for Minecraft's CompoundTag: a map of named tags, with typed getters and codec store/read.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class CompoundTag implements Tag {
	private final Map<String, Tag> tags = new LinkedHashMap<>();

	public Tag put(String key, Tag tag) {
		return tags.put(key, tag);
	}

	public Tag get(String key) {
		return tags.get(key);
	}

	public boolean contains(String key) {
		return tags.containsKey(key);
	}

	public Set<String> keySet() {
		return tags.keySet();
	}

	public void remove(String key) {
		tags.remove(key);
	}

	public void putString(String key, String value) {
		put(key, new StringTag(value));
	}

	public void putInt(String key, int value) {
		put(key, new IntTag(value));
	}

	public void putLong(String key, long value) {
		put(key, new LongTag(value));
	}

	public void putBoolean(String key, boolean value) {
		put(key, new ByteTag((byte) (value ? 1 : 0)));
	}

	public void putFloat(String key, float value) {
		put(key, new FloatTag(value));
	}

	public String getStringOr(String key, String defaultValue) {
		return get(key) instanceof StringTag s ? s.value() : defaultValue;
	}

	public int getIntOr(String key, int defaultValue) {
		Number n = NbtOps.number(get(key));
		return n != null ? n.intValue() : defaultValue;
	}

	public long getLongOr(String key, long defaultValue) {
		Number n = NbtOps.number(get(key));
		return n != null ? n.longValue() : defaultValue;
	}

	public boolean getBooleanOr(String key, boolean defaultValue) {
		Number n = NbtOps.number(get(key));
		return n != null ? n.intValue() != 0 : defaultValue;
	}

	public float getFloatOr(String key, float defaultValue) {
		Number n = NbtOps.number(get(key));
		return n != null ? n.floatValue() : defaultValue;
	}

	public CompoundTag getCompoundOrEmpty(String key) {
		return get(key) instanceof CompoundTag c ? c : new CompoundTag();
	}

	public ListTag getListOrEmpty(String key) {
		return get(key) instanceof ListTag l ? l : new ListTag();
	}

	/** Throws IllegalStateException when the value does not encode. */
	public <T> void store(String key, Codec<T> codec, T value) {
		put(key, codec.encodeStart(NbtOps.INSTANCE, value).getOrThrow());
	}

	/** Empty when the key is absent or its tag does not decode. */
	public <T> Optional<T> read(String key, Codec<T> codec) {
		Tag tag = get(key);
		return tag == null ? Optional.empty() : codec.parse(NbtOps.INSTANCE, tag).result();
	}

	public CompoundTag copy() {
		CompoundTag copy = new CompoundTag();
		tags.forEach((k, v) -> copy.put(k, v.copy()));
		return copy;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CompoundTag other && tags.equals(other.tags);
	}

	@Override
	public int hashCode() {
		return tags.hashCode();
	}

	@Override
	public String toString() {
		return tags.toString();
	}
}
