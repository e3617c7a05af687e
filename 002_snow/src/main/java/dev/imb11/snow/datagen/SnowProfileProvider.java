/*
 * Defines the built-in snow profiles and writes them out as dynamic registry data. bootstrap
 * registers five profiles, each binding a set of vanilla biomes to a minimum and maximum layer
 * count and an accumulation rate. configure then copies every entry of the built registry into the
 * generated pack.
 */
package dev.imb11.snow.datagen;

import dev.imb11.snow.Snow;
import dev.imb11.snow.profile.SnowProfile;
import dev.imb11.snow.profile.SnowProfiles;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.datagen.v1.FabricPackOutput;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricDynamicRegistryProvider;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;

public class SnowProfileProvider extends FabricDynamicRegistryProvider {
    public SnowProfileProvider(FabricPackOutput output, CompletableFuture<HolderLookup.Provider> registriesFuture) {
        super(output, registriesFuture);
    }

    public static void bootstrap(BootstrapContext<SnowProfile> context) {
        HolderGetter<Biome> biomes = context.lookup(Registries.BIOME);
        // Profiles run from heaviest to lightest: ice_spikes gets 4 to 12 layers at rate 3.0,
        // while frozen and cold both get 1 to 2 layers at 1.0.
        register(context, biomes, "ice_spikes", 4, 12, 3.0f, Biomes.ICE_SPIKES);
        register(context, biomes, "snowy_plains", 2, 8, 2.0f, Biomes.SNOWY_PLAINS);
        register(context, biomes, "snowy_taiga", 1, 4, 1.5f, Biomes.SNOWY_TAIGA, Biomes.SNOWY_SLOPES);
        register(context, biomes, "frozen", 1, 2, 1.0f, Biomes.SNOWY_BEACH, Biomes.GROVE, Biomes.FROZEN_PEAKS,
                Biomes.JAGGED_PEAKS, Biomes.FROZEN_RIVER, Biomes.FROZEN_OCEAN, Biomes.DEEP_FROZEN_OCEAN);
        register(context, biomes, "cold", 1, 2, 1.0f, Biomes.WINDSWEPT_HILLS, Biomes.STONY_SHORE, Biomes.TAIGA);
    }

    @SafeVarargs
    private static void register(
            BootstrapContext<SnowProfile> context, HolderGetter<Biome> biomes, String name,
            int minLayers, int maxLayers, float accumulationRate, ResourceKey<Biome>... keys) {
        // getOrThrow fails generation if any listed biome key is absent from the lookup.
        HolderSet<Biome> holders = HolderSet.direct(Arrays.stream(keys).map(biomes::getOrThrow).toList());
        // The entry id is Snow.id(name) inside SnowProfiles.KEY; the last two constructor
        // arguments are fixed at 1.0f and 0 for every profile built here.
        context.register(ResourceKey.create(SnowProfiles.KEY, Snow.id(name)), new SnowProfile(holders, minLayers, maxLayers, accumulationRate, 1.0f, 0));
    }

    @Override
    protected void configure(HolderLookup.Provider registries, Entries entries) {
        // Works only because SnowDatagen.buildRegistry adds bootstrap for this registry.
        entries.addAll(registries.lookupOrThrow(SnowProfiles.KEY));
    }

    @Override
    public String getName() {
        return "Snow Profiles";
    }
}
