// Stand-in for Minecraft's CompoundTag: named tags, typed getters, codec store/read.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public record CompoundTag(Map<String, Tag> tags) implements Tag {
	public CompoundTag() { this(new LinkedHashMap<>()); }
	public Tag put(String key, Tag tag) { return tags.put(key, tag); }
	public Tag get(String key) { return tags.get(key); }
	public boolean contains(String key) { return tags.containsKey(key); }
	public Set<String> keySet() { return tags.keySet(); }
	public void putInt(String key, int value) { put(key, new IntTag(value)); }
	public int getIntOr(String key, int defaultValue) { return NbtOps.number(get(key)) instanceof Number n ? n.intValue() : defaultValue; }
	public CompoundTag getCompoundOrEmpty(String key) { return get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
	public ListTag getListOrEmpty(String key) { return get(key) instanceof ListTag l ? l : new ListTag(); }
	public <T> void store(String key, Codec<T> codec, T value) { put(key, codec.encodeStart(NbtOps.INSTANCE, value).getOrThrow()); }

	/**
	 * A failed parse just gives empty here, while Minecraft's logs the error and can keep a
	 * partial result.
	 */
	public <T> Optional<T> read(String key, Codec<T> codec) {
		return Optional.ofNullable(get(key)).flatMap(tag -> codec.parse(NbtOps.INSTANCE, tag).result());
	}

	/**
	 * Prints the Java map form rather than Minecraft's SNBT text.
	 */
	@Override
	public String toString() { return tags.toString(); }
}
