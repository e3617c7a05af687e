/*
 * This is the common NeoForge entry point. It registers the snow_profile datapack registry, runs
 * shared init and registers the snowlogging attachment. Game tests are added only when enabled.
 */
package dev.imb11.snow.neoforge;

import dev.imb11.snow.Snow;
import dev.imb11.snow.gametest.SnowGameTests;
import dev.imb11.snow.profile.SnowProfile;
import dev.imb11.snow.profile.SnowProfiles;
import dev.imb11.snow.snowlogging.SnowloggingAttachment;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.NewDatapackRegistryEvent;

@Mod("snow")
public class SnowNeoForge {
    public SnowNeoForge(IEventBus bus) {
        // Every datapack entry is decoded with SnowProfile.CODEC, so its range checks and min/max
        // check apply per profile.
        bus.addListener(NewDatapackRegistryEvent.class, event ->
            event.worldRegistry(SnowProfiles.KEY, SnowProfile.CODEC)
        );
        Snow.init();
        SnowloggingAttachment.register(bus);
        if (SnowGameTests.enabled()) {
            SnowNeoForgeGameTests.register(bus);
        }
    }
}
