// Stand-in for Minecraft's NBT Tag: one node of a saved-data tree.
package net.minecraft.nbt;

public interface Tag {}
