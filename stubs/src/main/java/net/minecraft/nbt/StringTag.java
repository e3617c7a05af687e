// Stand-in for Minecraft's StringTag: an immutable String value tag.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {}
