// Stand-in for Minecraft's Entity: a position and a box height in a level.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class Entity {
	protected final Level level;
	/**
	 * The height is fixed at construction in this stub, whereas vanilla takes it from the entity's
	 * dimensions, which change with pose.
	 */
	private final float height;
	private double x, y, z;

	protected Entity(Level level, float height) {
		this.level = level;
		this.height = height;
	}

	public Level level() {
		return level;
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	public float getBbHeight() {
		return height;
	}

	public BlockPos blockPosition() {
		return BlockPos.containing(x, y, z);
	}
}
