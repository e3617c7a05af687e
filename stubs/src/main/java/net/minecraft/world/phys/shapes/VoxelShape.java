// Stand-in for Minecraft's VoxelShape: one box within a block, in block units, or nothing.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;

public record VoxelShape(double minY, double maxY, boolean isEmpty) {
	public static final VoxelShape EMPTY = new VoxelShape(0, 0, true);
	public static final VoxelShape BLOCK = new VoxelShape(0, 1, false);

	/** A full-width box from the floor up to height (in block units); empty when height is zero. */
	public static VoxelShape upTo(double height) {
		return height <= 0 ? EMPTY : new VoxelShape(0, height, false);
	}

	public double max(Direction.Axis axis) {
		return axis == Direction.Axis.Y ? maxY : isEmpty ? 0 : 1;
	}

	/** Whether the top face covers the whole block. */
	public boolean isFullTop() {
		return !isEmpty && maxY >= 1;
	}
}
