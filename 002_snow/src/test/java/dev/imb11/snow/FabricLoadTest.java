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

class FabricLoadTest {
    @Test
    void runsEveryEntrypointAndAppliesEveryMixin() {
        Game game = Game.start();

        assertEquals(Game.Loader.FABRIC, game.loader);
        assertTrue(game.ran.containsAll(List.of("main: dev.imb11.snow.fabric.SnowFabric", "client: dev.imb11.snow.fabric.SnowFabricClient",
            "modmenu: dev.imb11.snow.fabric.ModMenuCompat")), game.ran.toString());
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
