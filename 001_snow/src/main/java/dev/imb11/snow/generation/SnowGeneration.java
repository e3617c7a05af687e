package dev.imb11.snow.generation;

import dev.imb11.snow.config.SnowConfig;
import dev.imb11.snow.profile.SnowProfile;
import dev.imb11.snow.profile.SnowProfiles;
import dev.imb11.snow.util.SnowColumn;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.WorldGenLevel;

/**
 * Turns a noise/drift sample into a concrete layer count for the column generation is writing.
 */
public class SnowGeneration {
    /** Returns false when generation is disabled or the biome has no snow profile. */
    public static boolean place(WorldGenLevel level, BlockPos surface, int flags) {
        if (!SnowConfig.get().generation) {
            return false;
        }

        return SnowProfiles.get(level, level.getBiome(surface)).map(profile -> {
            SnowColumn.place(level, surface, layers(level, surface, profile), flags, false);

            return true;
        }).orElse(false);
    }

    public static int layers(WorldGenLevel level, BlockPos surface, SnowProfile profile) {
        long seed = level.getSeed();
        int x = surface.getX();
        int z = surface.getZ();

        // Remap toward the top of the biome's range.
        float intensity = Mth.clamp(0.5F + 0.75F * SnowNoise.DEPTH.sample(seed, x, z), 0, 1);

        // Small-scale noise nudges the layer count up and down.
        float layers = Mth.lerp(intensity, profile.minLayers(), profile.maxLayers())
            + 1.5F * SnowNoise.DETAIL.sample(seed, x, z);
        // This clamp holds only the noise part inside the profile range. The drift added below can
        // still push past it.
        layers = Mth.clamp(layers, profile.minLayers(), profile.maxLayers());

        // Patchiness stays between 0.2 and 1.4, and a noise value of 0 gives 0.8.
        float patchiness = Mth.clamp(0.80F + 0.90F * SnowNoise.DRIFT.sample(seed, x, z), 0.20F, 1.40F);
        // With a full drift reading of 1, driftStrength 1 and patchiness 1.4, this adds 11.2
        // layers. A reading of -1 removes the same amount.
        layers += 8 * SnowDrift.sample(level, surface) * profile.driftStrength() * patchiness;

        // The result is always 1 to 12, so a column never ends up with zero layers.
        return Mth.clamp(Math.round(layers), 1, SnowColumn.MAX_LAYERS);
    }
}
