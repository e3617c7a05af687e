// Stand-in for Minecraft's ListTag: an ordered list of tags.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public final class ListTag implements Tag {
	private final List<Tag> tags = new ArrayList<>();

	public void add(Tag tag) {
		tags.add(tag);
	}

	public int size() {
		return tags.size();
	}

	public Tag get(int index) {
		return tags.get(index);
	}

	public CompoundTag getCompoundOrEmpty(int index) {
		return index >= 0 && index < tags.size() && tags.get(index) instanceof CompoundTag c ? c : new CompoundTag();
	}

	public Stream<Tag> stream() {
		return tags.stream();
	}

	public ListTag copy() {
		ListTag copy = new ListTag();
		tags.forEach(t -> copy.add(t.copy()));
		return copy;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ListTag other && tags.equals(other.tags);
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
