// Stand-in for Minecraft's NormalNoise: octaves of Perlin gradient noise, summed by amplitude, from a random source.
package net.minecraft.world.level.levelgen.synth;

import it.unimi.dsi.fastutil.doubles.DoubleList;

import net.minecraft.util.RandomSource;

public final class NormalNoise {
	public record Parameters(int firstOctave, DoubleList amplitudes) {
		public Noise create(RandomSource random) {
			int count = amplitudes.size();
			int[][] tables = new int[count][];
			for (int i = 0; i < count; i++) tables[i] = permutation(random);
			double norm = amplitudes.doubleStream().sum();
			return (x, y, z) -> {
				double sum = 0;
				for (int i = 0; i < count; i++) {
					double scale = Math.pow(2, firstOctave + i);
					sum += amplitudes.getDouble(i) * perlin(tables[i], x * scale, y * scale, z * scale);
				}
				// Divides by the amplitude sum, so a single octave of amplitude 2 gives plain
				// Perlin values (2·n / 2 = n). Vanilla instead scales by a factor taken from the
				// span of non-zero octaves, and it also offsets each octave's coordinates
				// randomly.
				return norm == 0 ? 0 : sum / norm;
			};
		}
	}

	/** The same octaves twice over at offset coordinates in the vanilla sampler; one set is enough here. */
	public static Parameters createParity(int firstOctave, DoubleList amplitudes) {
		return new Parameters(firstOctave, amplitudes);
	}

	private static int[] permutation(RandomSource random) {
		int[] p = new int[512];
		for (int i = 0; i < 256; i++) p[i] = i;
		for (int i = 255; i > 0; i--) {
			int j = random.nextInt(i + 1), t = p[i];
			p[i] = p[j];
			p[j] = t;
		}
		System.arraycopy(p, 0, p, 256, 256);
		return p;
	}

	private static double perlin(int[] p, double x, double y, double z) {
		int xi = (int) Math.floor(x) & 255, yi = (int) Math.floor(y) & 255, zi = (int) Math.floor(z) & 255;
		x -= Math.floor(x);
		y -= Math.floor(y);
		z -= Math.floor(z);
		double u = fade(x), v = fade(y), w = fade(z);
		int a = p[xi] + yi, aa = p[a] + zi, ab = p[a + 1] + zi, b = p[xi + 1] + yi, ba = p[b] + zi, bb = p[b + 1] + zi;
		return lerp(w, lerp(v, lerp(u, grad(p[aa], x, y, z), grad(p[ba], x - 1, y, z)),
				lerp(u, grad(p[ab], x, y - 1, z), grad(p[bb], x - 1, y - 1, z))),
			lerp(v, lerp(u, grad(p[aa + 1], x, y, z - 1), grad(p[ba + 1], x - 1, y, z - 1)),
				lerp(u, grad(p[ab + 1], x, y - 1, z - 1), grad(p[bb + 1], x - 1, y - 1, z - 1))));
	}

	private static double fade(double t) {
		return t * t * t * (t * (t * 6 - 15) + 10);
	}

	private static double lerp(double t, double a, double b) {
		return a + t * (b - a);
	}

	private static double grad(int hash, double x, double y, double z) {
		int h = hash & 15;
		double u = h < 8 ? x : y, v = h < 4 ? y : h == 12 || h == 14 ? x : z;
		return ((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v);
	}
}
