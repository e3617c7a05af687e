/*
 * This registers the game tests on NeoForge. The registry event adds the config environment type
 * with its codec and every test function. The game-test event then registers environments and test
 * instances through two callbacks.
 */
package dev.imb11.snow.neoforge;

import dev.imb11.snow.gametest.SnowGameTests;
import dev.imb11.snow.gametest.support.SnowTestEnvironments;

import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class SnowNeoForgeGameTests {
    public static void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, event -> {
            // Registering CONFIG_TYPE with its codec is needed for environment definitions of that
            // type to be decoded.
            event.register(Registries.TEST_ENVIRONMENT_DEFINITION_TYPE, helper ->
                helper.register(SnowTestEnvironments.CONFIG_TYPE, SnowTestEnvironments.ConfigEnvironment.CODEC));
            event.register(Registries.TEST_FUNCTION, helper ->
                SnowGameTests.all().forEach(test -> helper.register(test.id(), test.function())));
        });
        // SnowGameTests.registerInstances receives plain callbacks. Environment keys are passed on
        // as their identifier, and test ids and instances are passed through as they are.
        bus.addListener(RegisterGameTestsEvent.class, event ->
            SnowGameTests.registerInstances(
                (key, environment) -> event.registerEnvironment(key.identifier(), environment),
                (id, instance) -> event.registerTest(id, instance)));
    }
}
