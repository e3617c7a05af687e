/*
 * Registers the mod's game tests. The config environment type and each test function go into
 * built-in registries at once. Test environments and test instances are added later, when the
 * dynamic registries are being set up.
 */
package dev.imb11.snow.fabric;

import dev.imb11.snow.gametest.SnowGameTests;
import dev.imb11.snow.gametest.support.SnowTestEnvironments;

import net.fabricmc.fabric.api.event.registry.DynamicRegistrySetupCallback;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;

public class SnowFabricGameTests {
    public static void register() {
        Registry.register(BuiltInRegistries.TEST_ENVIRONMENT_DEFINITION_TYPE, SnowTestEnvironments.CONFIG_TYPE,
                SnowTestEnvironments.ConfigEnvironment.CODEC);
        SnowGameTests.all().forEach(test -> Registry.register(
                BuiltInRegistries.TEST_FUNCTION, test.id(), test.function()));
        // Only registry views that contain test instances are handled; in those the test
        // environment registry is required, and orElseThrow fails if it is absent.
        DynamicRegistrySetupCallback.EVENT.register(view -> view.getOptional(Registries.TEST_INSTANCE).ifPresent(instances -> {
            Registry<TestEnvironmentDefinition<?>> environments = view.getOptional(Registries.TEST_ENVIRONMENT)
                    .orElseThrow();
            SnowGameTests.registerInstances(
                    (key, environment) -> Registry.registerForHolder(environments, key, environment),
                    (id, instance) -> Registry.register(instances, id, instance));
        }));
    }
}
