/*
 * Picks the snow profile for a biome from the level's datapack-loaded snow_profile registry.
 */
package dev.imb11.snow.profile;

import dev.imb11.snow.Snow;

import java.util.Comparator;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;

public class SnowProfiles {
    /**
     * This key must match the one SnowNeoForge registers with the codec.
     */
    public static final ResourceKey<Registry<SnowProfile>> KEY = ResourceKey.createRegistryKey(Snow.id("snow_profile"));

    public static Optional<SnowProfile> get(LevelReader level, Holder<Biome> biome) {
        // The result is empty when the level has no such registry and also when no profile lists
        // the biome.
        return level.registryAccess().lookup(KEY).flatMap(registry -> resolve(registry.stream(), biome));
    }

    // Highest `priority` among the profiles matching the biome wins; ties keep the
    // first matching profile in stream order.
    public static Optional<SnowProfile> resolve(Stream<SnowProfile> profiles, Holder<Biome> biome) {
        // For example, if two profiles list a biome with priorities 0 and 5, the priority-5 one is
        // chosen. A biome listed by neither profile gives an empty result.
        return profiles
            .filter(profile -> profile.biomes().contains(biome))
            .max(Comparator.comparingInt(SnowProfile::priority));
    }
}
