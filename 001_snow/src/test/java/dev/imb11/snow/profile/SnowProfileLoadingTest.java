/*
 * Checks that snow profiles from data pack JSON load only when the codec accepts them, that each
 * rejected entry is logged with the codec's message, and that a biome finds its profile by
 * priority or through a biome tag. Both tests ask SnowProfiles.get through a ServerLevel whose
 * RegistryAccess holds the biome registry and the loaded profile registry.
 */
package dev.imb11.snow.profile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.event.registry.DynamicRegistries;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biomes;

import org.junit.jupiter.api.Test;

import standin.Game;

class SnowProfileLoadingTest {
    /**
     * A file's name gives its entry id in the test namespace, so low.json becomes test:low.
     */
    private static final String DIR = "data/test/snow/snow_profile/";

    @Test
    void refusesBrokenProfilesWithTheCodecsMessageAndResolvesByPriority() {
        Game game = Game.start();
        // deep goes past the 12-layer maximum and inverted has min above max, so only low and high
        // should load; biomes may be a single id or a list.
        var registry = game.loadRegistry(new DynamicRegistries.Entry<>(SnowProfiles.KEY, SnowProfile.CODEC), Map.of(
            DIR + "deep.json", "{\"biomes\": \"minecraft:plains\", \"min_layers\": 1, \"max_layers\": 13}",
            DIR + "inverted.json", "{\"biomes\": \"minecraft:plains\", \"min_layers\": 5, \"max_layers\": 2}",
            DIR + "low.json", "{\"biomes\": \"minecraft:plains\", \"min_layers\": 1, \"max_layers\": 2}",
            DIR + "high.json", "{\"biomes\": [\"minecraft:plains\"], \"min_layers\": 3, \"max_layers\": 6, \"priority\": 5}"));

        assertEquals(Set.of("test:low", "test:high"), registry.listElements().map(h -> h.key().identifier().toString()).collect(Collectors.toSet()));
        // Each error names the registry and the entry id, then gives the codec's message, which
        // the field codec prefixes with max_layers. The error list is the failure message.
        assertTrue(game.errors.contains("Failed to load snow:snow_profile entry test:deep: max_layers: Value 13 outside of range [1:12]"), game.errors.toString());
        assertTrue(game.errors.contains("Failed to load snow:snow_profile entry test:inverted: min_layers must not exceed max_layers"), game.errors.toString());

        RegistryAccess access = new RegistryAccess();
        var biomes = access.add(game.registries.lookupOrThrow(Registries.BIOME));
        access.add(registry);
        // low sets no priority and high sets priority 5, and both name plains, so the lookup must
        // pick high.
        var profile = SnowProfiles.get(new ServerLevel(access, 0), biomes.getOrThrow(Biomes.PLAINS)).orElseThrow();
        assertEquals(5, profile.priority());
    }

    @Test
    void namesItsBiomesByADataPacksBiomeTag() {
        // The tag is the test data pack's data/test/tags/worldgen/biome/cold_forests.json: forest and taiga.
        Game game = Game.start();
        RegistryAccess access = new RegistryAccess();
        var biomes = access.add(game.registries.lookupOrThrow(Registries.BIOME));
        access.add(game.loadRegistry(new DynamicRegistries.Entry<>(SnowProfiles.KEY, SnowProfile.CODEC),
            Map.of(DIR + "tagged.json", "{\"biomes\": \"#test:cold_forests\", \"min_layers\": 2, \"max_layers\": 4}")));
        ServerLevel level = new ServerLevel(access, 0);

        // Taiga is in the tag, so it gets the tagged profile's 4 layers.
        assertEquals(4, SnowProfiles.get(level, biomes.getOrThrow(Biomes.TAIGA)).orElseThrow().maxLayers());
        // Plains is outside the tag and this is the only profile loaded, so no profile applies.
        assertTrue(SnowProfiles.get(level, biomes.getOrThrow(Biomes.PLAINS)).isEmpty());
    }
}
