// Stand-in for Minecraft's RandomSource: the random numbers the game and the mod draw.
package net.minecraft.util;

import net.minecraft.world.level.levelgen.XoroshiroRandomSource;

public interface RandomSource {
	static RandomSource create(long seed) {
		return new XoroshiroRandomSource(seed);
	}

	long nextLong();

	default int nextInt() {
		return (int) (nextLong() >>> 32);
	}

	default int nextInt(int bound) {
		// A bound of 0 throws ArithmeticException here, while the real source throws
		// IllegalArgumentException for any bound below 1.
		return (int) ((nextLong() >>> 33) % bound);
	}

	default float nextFloat() {
		return (nextLong() >>> 40) * 0x1.0p-24f;
	}

	default double nextDouble() {
		return (nextLong() >>> 11) * 0x1.0p-53;
	}

	default PositionalRandomFactory forkPositional() {
		long seed = nextLong();
		return name -> new XoroshiroRandomSource(seed ^ name.hashCode() * 0x9E3779B97F4A7C15L);
	}

	interface PositionalRandomFactory {
		RandomSource fromHashOf(String name);
	}
}
