/*
 * Test environments for the snow game tests, each combining rain weather, fixed game rules and an
 * override of the mod's config. Each key lives in the TEST_ENVIRONMENT registry under a Snow id,
 * and ALL holds the definition for each key. ConfigEnvironment copies the current SnowConfig
 * values in setup, writes its own values over them and returns the copy, which teardown writes
 * back. This is how each environment changes the shared config for a test.
 */
package dev.imb11.snow.gametest.support;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.imb11.snow.Snow;
import dev.imb11.snow.config.SnowConfig;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.gamerules.GameRuleMap;
import net.minecraft.world.level.gamerules.GameRules;

public class SnowTestEnvironments {
    public static final Identifier CONFIG_TYPE = Snow.id("config");

    public static final ResourceKey<TestEnvironmentDefinition<?>> SNOWFALL = key("snowfall");
    public static final ResourceKey<TestEnvironmentDefinition<?>> SNOWFALL_CAPPED = key("snowfall_capped");
    public static final ResourceKey<TestEnvironmentDefinition<?>> CANOPY_OFF = key("canopy_off");
    public static final ResourceKey<TestEnvironmentDefinition<?>> MELTING = key("melting");
    public static final ResourceKey<TestEnvironmentDefinition<?>> WARM_MELTING = key("warm_melting");
    public static final ResourceKey<TestEnvironmentDefinition<?>> HARVESTING_OFF = key("harvesting_off");
    public static final ResourceKey<TestEnvironmentDefinition<?>> SNOWLOGGING_OFF = key("snowlogging_off");

    /**
     * Map.of gives an immutable map and would throw at class initialisation on a duplicate key.
     * Only the three snowfall entries add rain. SNOWFALL_CAPPED lowers the accumulation cap to 5,
     * and each of the remaining entries turns one config flag away from DEFAULT.
     */
    public static final Map<ResourceKey<TestEnvironmentDefinition<?>>, TestEnvironmentDefinition<?>> ALL = Map.of(
            SNOWFALL, new TestEnvironmentDefinition.AllOf(rain(), rules(), ConfigEnvironment.DEFAULT),
            SNOWFALL_CAPPED, new TestEnvironmentDefinition.AllOf(rain(), rules(5), ConfigEnvironment.DEFAULT),
            CANOPY_OFF, new TestEnvironmentDefinition.AllOf(rain(), rules(), ConfigEnvironment.DEFAULT.withSnowUnderTrees(false)),
            MELTING, new TestEnvironmentDefinition.AllOf(rules(), ConfigEnvironment.DEFAULT),
            WARM_MELTING, new TestEnvironmentDefinition.AllOf(rules(), ConfigEnvironment.DEFAULT.withMeltInWarmBiomes(true)),
            HARVESTING_OFF, new TestEnvironmentDefinition.AllOf(rules(), ConfigEnvironment.DEFAULT.withShovelHarvesting(false)),
            SNOWLOGGING_OFF, new TestEnvironmentDefinition.AllOf(rules(), ConfigEnvironment.DEFAULT.withSnowlogging(false))
    );

    private static ResourceKey<TestEnvironmentDefinition<?>> key(String name) {
        return ResourceKey.create(Registries.TEST_ENVIRONMENT, Snow.id(name));
    }

    private static TestEnvironmentDefinition<?> rain() {
        return new TestEnvironmentDefinition.Weather(TestEnvironmentDefinition.Weather.Type.RAIN);
    }

    /**
     * Uses the game rule's own default for the accumulation cap, so only SNOWFALL_CAPPED differs
     * from vanilla.
     */
    private static TestEnvironmentDefinition<?> rules() {
        return rules(GameRules.MAX_SNOW_ACCUMULATION_HEIGHT.defaultValue());
    }

    /**
     * Random tick speed 0 stops random ticks, so blocks change only through the test's own calls.
     * The accumulation cap comes from the caller.
     */
    private static TestEnvironmentDefinition<?> rules(int maxSnowAccumulationHeight) {
        GameRuleMap rules = GameRuleMap.of();
        rules.set(GameRules.RANDOM_TICK_SPEED, 0);
        rules.set(GameRules.MAX_SNOW_ACCUMULATION_HEIGHT, maxSnowAccumulationHeight);
        return new TestEnvironmentDefinition.SetGameRules(rules);
    }

    /**
     * Mirrors the seven boolean fields of SnowConfig that the tests toggle. The record doubles as
     * the saved state that setup hands to teardown.
     */
    public record ConfigEnvironment(
            boolean accumulation,
            boolean generation,
            boolean snowUnderTrees,
            boolean gradualMelting,
            boolean meltInWarmBiomes,
            boolean shovelHarvesting,
            boolean snowlogging
    ) implements TestEnvironmentDefinition<ConfigEnvironment> {
        /**
         * Serialized field names use snake_case, and each field is a required boolean.
         */
        public static final MapCodec<ConfigEnvironment> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.BOOL.fieldOf("accumulation").forGetter(ConfigEnvironment::accumulation),
                Codec.BOOL.fieldOf("generation").forGetter(ConfigEnvironment::generation),
                Codec.BOOL.fieldOf("snow_under_trees").forGetter(ConfigEnvironment::snowUnderTrees),
                Codec.BOOL.fieldOf("gradual_melting").forGetter(ConfigEnvironment::gradualMelting),
                Codec.BOOL.fieldOf("melt_in_warm_biomes").forGetter(ConfigEnvironment::meltInWarmBiomes),
                Codec.BOOL.fieldOf("shovel_harvesting").forGetter(ConfigEnvironment::shovelHarvesting),
                Codec.BOOL.fieldOf("snowlogging").forGetter(ConfigEnvironment::snowlogging)
        ).apply(instance, ConfigEnvironment::new));

        /**
         * Every switch is on except meltInWarmBiomes.
         */
        public static final ConfigEnvironment DEFAULT = new ConfigEnvironment(true, true, true, true, false, true, true);

        /**
         * Each with method copies the record with one field replaced. The parameter shadows the
         * component of the same name, so the argument is what goes into the copy.
         */
        public ConfigEnvironment withSnowUnderTrees(boolean snowUnderTrees) {
            return new ConfigEnvironment(accumulation, generation, snowUnderTrees, gradualMelting, meltInWarmBiomes, shovelHarvesting, snowlogging);
        }

        public ConfigEnvironment withMeltInWarmBiomes(boolean meltInWarmBiomes) {
            return new ConfigEnvironment(accumulation, generation, snowUnderTrees, gradualMelting, meltInWarmBiomes, shovelHarvesting, snowlogging);
        }

        public ConfigEnvironment withShovelHarvesting(boolean shovelHarvesting) {
            return new ConfigEnvironment(accumulation, generation, snowUnderTrees, gradualMelting, meltInWarmBiomes, shovelHarvesting, snowlogging);
        }

        public ConfigEnvironment withSnowlogging(boolean snowlogging) {
            return new ConfigEnvironment(accumulation, generation, snowUnderTrees, gradualMelting, meltInWarmBiomes, shovelHarvesting, snowlogging);
        }

        @Override
        public ConfigEnvironment setup(ServerLevel level) {
            SnowConfig config = SnowConfig.get();
            ConfigEnvironment previous = new ConfigEnvironment(
                    config.accumulation,
                    config.generation,
                    config.snowUnderTrees,
                    config.gradualMelting,
                    config.meltInWarmBiomes,
                    config.shovelHarvesting,
                    config.snowlogging
            );

            config.accumulation = accumulation;
            config.generation = generation;
            config.snowUnderTrees = snowUnderTrees;
            config.gradualMelting = gradualMelting;
            config.meltInWarmBiomes = meltInWarmBiomes;
            config.shovelHarvesting = shovelHarvesting;
            config.snowlogging = snowlogging;
            return previous;
        }

        @Override
        public void teardown(ServerLevel level, ConfigEnvironment previous) {
            previous.setup(level);
        }

        @Override
        public MapCodec<ConfigEnvironment> codec() {
            return CODEC;
        }
    }
}
