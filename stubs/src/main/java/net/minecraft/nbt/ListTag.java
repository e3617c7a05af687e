// Stand-in for Minecraft's ListTag: an ordered list of tags.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public record ListTag(List<Tag> tags) implements Tag {
	public ListTag() { this(new ArrayList<>()); }
	public void add(Tag tag) { tags.add(tag); }
	public int size() { return tags.size(); }
	public Tag get(int index) { return tags.get(index); }
	public Stream<Tag> stream() { return tags.stream(); }
	public CompoundTag getCompoundOrEmpty(int index) { return index >= 0 && index < tags.size() && tags.get(index) instanceof CompoundTag c ? c : new CompoundTag(); }

	/**
	 * Prints the Java list form rather than Minecraft's SNBT text.
	 */
	@Override
	public String toString() { return tags.toString(); }
}
