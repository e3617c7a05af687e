// Stand-in for Minecraft's BlockEntity: the stand-in world has none; drops take it only as a parameter.
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {
}
