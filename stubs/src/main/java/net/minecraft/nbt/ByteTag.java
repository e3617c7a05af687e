// Stand-in for Minecraft's ByteTag: a byte (or boolean, 0/1) value tag.
package net.minecraft.nbt;

public record ByteTag(byte value) implements Tag {}
