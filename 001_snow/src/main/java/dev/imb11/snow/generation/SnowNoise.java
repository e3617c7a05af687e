package dev.imb11.snow.generation;

import dev.imb11.snow.Snow;

import it.unimi.dsi.fastutil.doubles.DoubleList;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.XoroshiroRandomSource;
import net.minecraft.world.level.levelgen.synth.Noise;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

/**
 * A few uncorrelated Perlin samplers, so depth, drift and per-column detail each vary on their own.
 */
public class SnowNoise {
    /**
     * Lower first octaves give broader features. Each amplitude adds one octave, so DEPTH has
     * three octaves and the other two have two.
     */
    public static final SnowNoise DEPTH = new SnowNoise("snow_depth", -7, 1, 1, 0.5);
    public static final SnowNoise DETAIL = new SnowNoise("snow_detail", -4, 1, 1);
    public static final SnowNoise DRIFT = new SnowNoise("snow_drift", -6, 1, 0.5);

    private final String name;
    private final int firstOctave;
    private final DoubleList amplitudes;
    private volatile Sampler sampler;

    private SnowNoise(String name, int firstOctave, double... amplitudes) {
        this.name = Snow.id(name).toString();
        this.firstOctave = firstOctave;
        this.amplitudes = DoubleList.of(amplitudes);
    }

    public float sample(long seed, int x, int z) {
        // Reads the volatile field once, so the seed check and the sampling use the same sampler.
        Sampler current = this.sampler;
        // Threads racing here may each build a sampler. Any of them is fine to keep, because a
        // sampler depends only on the seed and name.
        if (current == null || current.seed != seed) {
            current = new Sampler(seed);
            this.sampler = current;
        }

        return current.value(x, z);
    }

    /**
     * Built lazily on first use and rebuilt whenever a different seed is sampled.
     */
    private final class Sampler {
        private final long seed;
        private final Noise noise;

        private Sampler(long seed) {
            this.seed = seed;

            // The name is the "distinct per sampler" part: they all read the same world seed.
            RandomSource random = new XoroshiroRandomSource(seed).forkPositional().fromHashOf(SnowNoise.this.name);
            // Built once per seed, because creating the noise is far costlier than one lookup.
            this.noise = NormalNoise.createParity(SnowNoise.this.firstOctave, SnowNoise.this.amplitudes).create(random);
        }

        private float value(int x, int z) {
            // Y is always 0, so the value depends only on x and z.
            return (float) this.noise.get(x, 0, z);
        }
    }
}
