/*
 * Leaf frost reads a biome-blended temperature from here. RESOLVER turns each biome's temperature
 * into a grey colour, getBlockTint blends those greys over nearby biomes, and temperatureAt
 * decodes the red channel and cools it with height. When the season compatibility is loaded, the
 * base temperature comes from SeasonCompat, which needs a registry holder per biome; those holders
 * are cached in HOLDERS, so levelChanged must run on a level change to drop holders from the old
 * registry.
 */
package dev.imb11.snow.client.frost;

import dev.imb11.snow.client.SnowClient;
import dev.imb11.snow.compat.SeasonCompat;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.biome.Biome;

// Encodes biome temperature as a grey colour so that level.getBlockTint can blend it across
// biomes, then decodes it again and applies an altitude falloff above the snow line.
public final class BiomeTemperatureResolver {
	private static final float MIN_TEMPERATURE = -1.0F;
	private static final float MAX_TEMPERATURE = 1.0F;

	// Registry holders looked up per biome, cleared when the level changes.
	private static final Map<Biome, Holder<Biome>> HOLDERS = new ConcurrentHashMap<>();

	/**
	 * Biomes without precipitation report MAX_TEMPERATURE, so after blending they pull nearby
	 * positions warmer.
	 */
	public static final ColorResolver RESOLVER = (biome, x, z) -> encode(
		biome.hasPrecipitation() ? baseTemperature(biome) : MAX_TEMPERATURE
	);

	public static float temperatureAt(BlockAndTintGetter level, BlockPos pos, int seaLevel) {
		float temperature = decode(level.getBlockTint(pos, RESOLVER));

		// With the default sea level of 63 this puts the snow line at Y 80.
		int snowLine = seaLevel + 17;

		if (pos.getY() > snowLine) {
			// The temperature drops 0.05 per 40 blocks above the snow line: at Y 120 with the line
			// at 80, that is 0.05 lower.
			temperature -= (pos.getY() - snowLine) * 0.05F / 40.0F;
		}

		return temperature;
	}

	public static void levelChanged() {
		HOLDERS.clear();
	}

	private static float baseTemperature(Biome biome) {
		ClientLevel level = SnowClient.level();

		if (SeasonCompat.LOADED && level != null) {
			// The holder is cached so the registry lookup runs once per biome per level.
			return SeasonCompat.baseTemperature(level, HOLDERS.computeIfAbsent(biome, b -> holder(level, b)));
		}

		return biome.getBaseTemperature();
	}

	private static Holder<Biome> holder(ClientLevel level, Biome biome) {
		Registry<Biome> registry = level.registryAccess().lookupOrThrow(Registries.BIOME);
		Optional<Holder.Reference<Biome>> reference = registry.getResourceKey(biome).flatMap(registry::get);

		// A biome missing from the registry gets a direct holder rather than failing.
		return reference.isPresent() ? reference.get() : Holder.direct(biome);
	}

	private static int encode(float temperature) {
		// The range -1 to 1 maps onto 0 to 255, and values outside it clamp. For example, 0.15
		// gives 1.15 / 2 = 0.575, and 0.575 × 255 rounds to 147, which decodes back to about
		// 0.153.
		int value = Math.round(Mth.clamp((temperature - MIN_TEMPERATURE) / (MAX_TEMPERATURE - MIN_TEMPERATURE), 0.0F, 1.0F) * 255.0F);

		return ARGB.color(255, value, value, value);
	}

	private static float decode(int color) {
		return MIN_TEMPERATURE + (ARGB.red(color) / 255.0F) * (MAX_TEMPERATURE - MIN_TEMPERATURE);
	}
}
