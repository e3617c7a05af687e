/*
 * Gathers the test definitions from each test group into one list and registers them with the game
 * test framework. registerInstances first registers every environment in SnowTestEnvironments.ALL
 * through the supplied callback, keeping the returned holders by key. It then builds one
 * FunctionGameTestInstance per definition, bound to its environment's holder. Each definition's id
 * serves as both its instance id and its test function key. enabled reports whether the platform
 * is a development environment.
 */
package dev.imb11.snow.gametest;

import cc.cassian.mru.Platform;

import dev.imb11.snow.Snow;
import dev.imb11.snow.compat.SeasonCompat;
import dev.imb11.snow.gametest.support.SnowTestEnvironments;

import java.util.HashMap;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.FunctionGameTestInstance;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.GameTestInstance;
import net.minecraft.gametest.framework.TestData;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Rotation;

/**
 * The registry of runtime tests, enabled only in development environments.
 */
public class SnowGameTests {
    /**
     * Passed as the last TestData argument of every instance built here.
     */
    private static final int PADDING = 4;

    public static boolean enabled() {
        return Platform.INSTANCE.isDeveloperEnvironment();
    }

    /**
     * Built once when the class loads, concatenating each group's list in order; the season tests
     * are added only when SeasonCompat.LOADED is true, so without that mod they are never
     * registered.
     */
    private static final List<TestDefinition> TESTS = Stream.of(
            AccumulationTests.all(),
            GenerationTests.all(),
            CanopyTests.all(),
            MeltingTests.all(),
            HarvestingTests.all(),
            SnowloggingTests.all(),
            SeasonCompat.LOADED ? SeasonTests.all() : List.<TestDefinition>of()
    ).flatMap(List::stream).toList();

    public static List<TestDefinition> all() {
        return TESTS;
    }

    /**
     * Registers the test environments and the test instances.
     *
     * @param environments registers an environment definition and returns its holder
     * @param instances registers a test instance under its runtime id
     */
    public static void registerInstances(
            BiFunction<ResourceKey<TestEnvironmentDefinition<?>>, TestEnvironmentDefinition<?>, Holder<TestEnvironmentDefinition<?>>> environments,
            BiConsumer<Identifier, GameTestInstance> instances
    ) {
        // Environments must be registered before instances, since each instance needs its
        // environment's holder from this map.
        var holders = new HashMap<ResourceKey<TestEnvironmentDefinition<?>>, Holder<TestEnvironmentDefinition<?>>>();
        SnowTestEnvironments.ALL.forEach((key, environment) -> holders.put(key, environments.apply(key, environment)));

        // Each test's environment key must be one of SnowTestEnvironments.ALL's keys, or the
        // lookup yields null for that instance.
        TESTS.forEach(test -> instances.accept(test.id(), test.instance(holders.get(test.environment()))));
    }

    public record TestDefinition(
            Identifier id,
            ResourceKey<TestEnvironmentDefinition<?>> environment,
            Identifier structure,
            int maxTicks,
            Consumer<GameTestHelper> function
    ) {
        public TestDefinition(String name, ResourceKey<TestEnvironmentDefinition<?>> environment, Identifier structure,
                              int maxTicks, Consumer<GameTestHelper> function) {
            // Lets the group classes pass a short name such as "melting/gradual", which Snow.id
            // turns into the full identifier.
            this(Snow.id(name), environment, structure, maxTicks, function);
        }

        public GameTestInstance instance(Holder<TestEnvironmentDefinition<?>> environment) {
            var data = new TestData<>(
                    environment,
                    Level.OVERWORLD,
                    structure,
                    maxTicks,
                    0,
                    true,
                    Rotation.NONE,
                    false,
                    1,
                    1,
                    true,
                    PADDING
            );
            // The same id keys the test function, tying this instance to the function registered
            // under that id.
            return new FunctionGameTestInstance(ResourceKey.create(Registries.TEST_FUNCTION, id), data);
        }
    }

}
