// Stand-in for Minecraft's Biomes: the vanilla biome keys the mod names, and their vanilla temperatures.
package net.minecraft.world.level.biome;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Biomes {
	public static final ResourceKey<Biome> PLAINS = key("plains");
	public static final ResourceKey<Biome> DESERT = key("desert");
	public static final ResourceKey<Biome> FOREST = key("forest");
	public static final ResourceKey<Biome> ICE_SPIKES = key("ice_spikes");
	public static final ResourceKey<Biome> SNOWY_PLAINS = key("snowy_plains");
	public static final ResourceKey<Biome> SNOWY_TAIGA = key("snowy_taiga");
	public static final ResourceKey<Biome> SNOWY_SLOPES = key("snowy_slopes");
	public static final ResourceKey<Biome> SNOWY_BEACH = key("snowy_beach");
	public static final ResourceKey<Biome> GROVE = key("grove");
	public static final ResourceKey<Biome> FROZEN_PEAKS = key("frozen_peaks");
	public static final ResourceKey<Biome> JAGGED_PEAKS = key("jagged_peaks");
	public static final ResourceKey<Biome> FROZEN_RIVER = key("frozen_river");
	public static final ResourceKey<Biome> FROZEN_OCEAN = key("frozen_ocean");
	public static final ResourceKey<Biome> DEEP_FROZEN_OCEAN = key("deep_frozen_ocean");
	public static final ResourceKey<Biome> WINDSWEPT_HILLS = key("windswept_hills");
	public static final ResourceKey<Biome> STONY_SHORE = key("stony_shore");
	public static final ResourceKey<Biome> TAIGA = key("taiga");

	private static ResourceKey<Biome> key(String name) {
		return ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace(name));
	}

	/** Fills a world's biome registry with the vanilla figures. */
	public static void bootstrap(Registry<Biome> registry) {
		Registry.register(registry, PLAINS.identifier(), new Biome(0.8F, true));
		Registry.register(registry, DESERT.identifier(), new Biome(2.0F, false));
		Registry.register(registry, FOREST.identifier(), new Biome(0.7F, true));
		Registry.register(registry, ICE_SPIKES.identifier(), new Biome(0.0F, true));
		Registry.register(registry, SNOWY_PLAINS.identifier(), new Biome(0.0F, true));
		Registry.register(registry, SNOWY_TAIGA.identifier(), new Biome(-0.5F, true));
		Registry.register(registry, SNOWY_SLOPES.identifier(), new Biome(-0.3F, true));
		Registry.register(registry, SNOWY_BEACH.identifier(), new Biome(0.05F, true));
		Registry.register(registry, GROVE.identifier(), new Biome(-0.2F, true));
		Registry.register(registry, FROZEN_PEAKS.identifier(), new Biome(-0.7F, true));
		Registry.register(registry, JAGGED_PEAKS.identifier(), new Biome(-0.7F, true));
		Registry.register(registry, FROZEN_RIVER.identifier(), new Biome(0.0F, true));
		// Vanilla gives both frozen oceans a frozen temperature modifier that shifts their
		// temperature from place to place. This stub keeps only the base figure, so 0.0 stays
		// under the 0.15 rain threshold and it snows at every height.
		Registry.register(registry, FROZEN_OCEAN.identifier(), new Biome(0.0F, true));
		// With no frozen modifier, 0.5 needs a drop of more than 0.35 to reach 0.15. That takes
		// 0.35 / 0.05 * 40 = 280 blocks above sea level + 17, so below that it always rains here.
		Registry.register(registry, DEEP_FROZEN_OCEAN.identifier(), new Biome(0.5F, true));
		Registry.register(registry, WINDSWEPT_HILLS.identifier(), new Biome(0.2F, true));
		Registry.register(registry, STONY_SHORE.identifier(), new Biome(0.2F, true));
		Registry.register(registry, TAIGA.identifier(), new Biome(0.25F, true));
	}
}
