// Stand-in for Minecraft's FloatTag: an immutable float value tag.
package net.minecraft.nbt;

public record FloatTag(float value) implements Tag {}
