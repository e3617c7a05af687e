// Stand-in for a Minecraft noise sampler: a value for a point in space.
package net.minecraft.world.level.levelgen.synth;

public interface Noise {
	double get(double x, double y, double z);
}
