// Stand-in for Minecraft's DoubleTag: an immutable double value tag.
package net.minecraft.nbt;

public record DoubleTag(double value) implements Tag {}
