package dev.imb11.snow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.imb11.snow.client.SnowloggingClient;
import dev.imb11.snow.profile.SnowProfiles;
import dev.imb11.snow.snowlogging.Snowlogging;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.Game;
import standin.MixinAgent;

class NeoForgeLoadTest {
    @Test
    void buildsBothModClassesAndAppliesEveryMixin() {
        Game game = Game.start();

        assertEquals(Game.Loader.NEOFORGE, game.loader);
        assertTrue(game.ran.containsAll(List.of("@Mod: dev.imb11.snow.neoforge.SnowNeoForge", "@Mod: dev.imb11.snow.neoforge.SnowNeoForgeClient")), game.ran.toString());
        // The server side registered the profile registry, the client side installed its snowlogging listener.
        assertTrue(game.registries.lookup(SnowProfiles.KEY).isPresent());
        assertEquals(SnowloggingClient.INSTANCE, Snowlogging.listener());
        assertEquals(MixinAgent.listedMixins(), MixinAgent.appliedMixins());
        assertTrue(MixinAgent.failures().isEmpty());
    }
}
