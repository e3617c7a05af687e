package dev.imb11.snow.profile;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.imb11.snow.util.SnowColumn;

import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.core.registries.codec.RegistryCodecs;
import net.minecraft.world.level.biome.Biome;

/**
 * Biome-matched snow settings from the {@code snow_profile} datapack registry.
 *
 * <p>{@code min_layers}/{@code max_layers} bound the layer count (1..12, min not above max).
 * {@code accumulation_rate} (0..8) and {@code drift_strength} (0..4) default to 1, and
 * {@code priority} (default 0) decides between profiles matching the same biome.
 */
public record SnowProfile(
    HolderSet<Biome> biomes,
    int minLayers,
    int maxLayers,
    float accumulationRate,
    float driftStrength,
    int priority
) {
    /**
     * Public so code outside the codec uses the same default drift strength as an omitted field.
     */
    public static final float DEFAULT_DRIFT_STRENGTH = 1.0f;

    /**
     * Field ranges are checked during decoding, and the min-above-max check only runs afterwards
     * on a decoded profile.
     */
    public static final Codec<SnowProfile> CODEC = RecordCodecBuilder.<SnowProfile>create(i -> i.group(
        RegistryCodecs.holderSet(Registries.BIOME).fieldOf("biomes").forGetter(SnowProfile::biomes),
        Codec.intRange(1, SnowColumn.MAX_LAYERS).fieldOf("min_layers").forGetter(SnowProfile::minLayers),
        Codec.intRange(1, SnowColumn.MAX_LAYERS).fieldOf("max_layers").forGetter(SnowProfile::maxLayers),
        Codec.floatRange(0.0f, 8.0f).optionalFieldOf("accumulation_rate", 1.0f).forGetter(SnowProfile::accumulationRate),
        Codec.floatRange(0.0f, 4.0f).optionalFieldOf("drift_strength", DEFAULT_DRIFT_STRENGTH).forGetter(SnowProfile::driftStrength),
        Codec.INT.optionalFieldOf("priority", 0).forGetter(SnowProfile::priority)
    ).apply(i, SnowProfile::new)).validate(profile ->
        profile.minLayers() > profile.maxLayers()
            ? DataResult.error(() -> "min_layers must not exceed max_layers")
            : DataResult.success(profile)
    );
}
