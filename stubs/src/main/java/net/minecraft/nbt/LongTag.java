// Stand-in for Minecraft's LongTag: an immutable long value tag.
package net.minecraft.nbt;

public record LongTag(long value) implements Tag {}
