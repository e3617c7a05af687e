package dev.imb11.snow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.imb11.snow.client.SnowloggingClient;
import dev.imb11.snow.compat.SeasonCompat;
import dev.imb11.snow.profile.SnowProfiles;
import dev.imb11.snow.snowlogging.Snowlogging;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import standin.Game;
import standin.MixinAgent;

/** Runs in both builds: the jar under test decides which loader starts it. */
class ModLoadTest {
    @Test
    void runsTheLoadersEntryPointsAndAppliesEveryMixin() {
        Game game = Game.start();
        List<String> expected = game.loader == Game.Loader.FABRIC
            ? List.of("main: dev.imb11.snow.fabric.SnowFabric", "client: dev.imb11.snow.fabric.SnowFabricClient", "modmenu: dev.imb11.snow.fabric.ModMenuCompat")
            : List.of("@Mod: dev.imb11.snow.neoforge.SnowNeoForge", "@Mod: dev.imb11.snow.neoforge.SnowNeoForgeClient");

        assertTrue(game.ran.containsAll(expected), game.ran.toString());
        // The server side registered the profile registry, the client side installed its snowlogging listener.
        assertTrue(game.registries.lookup(SnowProfiles.KEY).isPresent());
        assertEquals(SnowloggingClient.INSTANCE, Snowlogging.listener());
        assertEquals(MixinAgent.listedMixins(), MixinAgent.appliedMixins());
        assertTrue(MixinAgent.failures().isEmpty());
    }

    /** Every registered game test passes; the season tests are registered only with Serene Seasons installed. */
    @Test
    void allGameTestsPass() {
        Game game = Game.start();
        long seasonTests = game.tests.listElements().filter(test -> test.key().identifier().getPath().startsWith("seasons/")).count();

        assertEquals(SeasonCompat.LOADED ? 6 : 0, seasonTests);
        assertEquals(Map.of(), game.runGameTests());
    }
}
