// Stand-in for Minecraft's IntTag: an immutable int value tag.
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {}
