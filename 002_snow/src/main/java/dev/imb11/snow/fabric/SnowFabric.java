/*
 * Common initializer that registers the snow profile registry with its codec so profiles can be
 * loaded as data. It then runs shared and attachment setup and registers game tests only when
 * SnowGameTests.enabled() is true.
 */
package dev.imb11.snow.fabric;

import dev.imb11.snow.Snow;
import dev.imb11.snow.gametest.SnowGameTests;
import dev.imb11.snow.profile.SnowProfile;
import dev.imb11.snow.profile.SnowProfiles;
import dev.imb11.snow.snowlogging.SnowloggingAttachment;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.registry.DynamicRegistries;

public class SnowFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        DynamicRegistries.register(SnowProfiles.KEY, SnowProfile.CODEC);
        Snow.init();
        SnowloggingAttachment.init();
        if (SnowGameTests.enabled()) SnowFabricGameTests.register();
    }
}
