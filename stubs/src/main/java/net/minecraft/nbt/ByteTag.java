// Stand-in for Minecraft's ByteTag: an immutable byte (also booleans, as 0 or 1) value tag.
package net.minecraft.nbt;

public record ByteTag(byte value) implements Tag {
}
