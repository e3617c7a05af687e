/*
 * Holds Snow's seven boolean switches, stores them as pretty-printed JSON in snow.json under the
 * platform config path, and keeps them in step between server and clients. HANDLER owns the
 * on-disk copy, and SYNC wraps it so get() returns whichever values are in force.
 * applyFromOperator copies a received set into the handler instance and saves it. getYACL builds
 * the settings screen on the synced values. On save, the screen either asks the remote side to
 * apply the values or writes them locally and broadcasts them.
 */
package dev.imb11.snow.config;

import cc.cassian.mru.Platform;

import com.google.gson.GsonBuilder;

import dev.imb11.mru.sync.SyncedConfig;
import dev.imb11.mru.sync.client.SyncClientNetworking;
import dev.imb11.mru.yacl.ConfigHelper;
import dev.imb11.snow.Snow;
import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.config.v2.api.ConfigClassHandler;
import dev.isxander.yacl3.config.v2.api.SerialEntry;
import dev.isxander.yacl3.config.v2.api.serializer.GsonConfigSerializerBuilder;

import java.util.List;

import net.minecraft.network.chat.Component;

public class SnowConfig {

    public static final ConfigHelper HELPER = new ConfigHelper("snow", "config");

    /**
     * Must stay declared before SYNC: the bound method reference HANDLER::instance below evaluates
     * HANDLER during static initialisation, and a field that is still null would throw there.
     */
    private static final ConfigClassHandler<SnowConfig> HANDLER = ConfigClassHandler.createBuilder(SnowConfig.class)
            .id(Snow.id("config"))
            .serializer(config -> GsonConfigSerializerBuilder.create(config)
                    .setPath(Platform.INSTANCE.configPath().resolve("snow.json"))
                    .appendGsonBuilder(GsonBuilder::setPrettyPrinting)
                    .build())
            .build();

    public static final SyncedConfig<SnowConfig> SYNC = SyncedConfig.register(
            Snow.id("config"),
            SnowConfig.class,
            HANDLER::instance,
            SnowConfig::applyFromOperator
    );

    public static SnowConfig get() {
        return SYNC.get();
    }

    @SerialEntry public boolean accumulation = true;
    @SerialEntry public boolean generation = true;
    @SerialEntry public boolean snowUnderTrees = true;
    @SerialEntry public boolean gradualMelting = true;
    @SerialEntry public boolean meltInWarmBiomes = false;
    @SerialEntry public boolean shovelHarvesting = true;
    @SerialEntry public boolean snowlogging = true;

    public static void load() {
        HANDLER.load();
    }

    /** Adopts an operator's broadcast, keeping our own file in step. */
    private static void applyFromOperator(SnowConfig received) {
        // Copies field by field into the handler's existing instance rather than replacing it, so
        // code holding that instance sees the new values.
        SnowConfig local = HANDLER.instance();
        local.accumulation = received.accumulation;
        local.generation = received.generation;
        local.snowUnderTrees = received.snowUnderTrees;
        local.gradualMelting = received.gradualMelting;
        local.meltInWarmBiomes = received.meltInWarmBiomes;
        local.shovelHarvesting = received.shovelHarvesting;
        local.snowlogging = received.snowlogging;
        // Writes the adopted values to disk so the local file matches what was received.
        HANDLER.save();
    }

    public static YetAnotherConfigLib getYACL() {
        // The screen edits the synced values; reset uses the handler's defaults.
        SnowConfig current = SYNC.get();
        SnowConfig defaults = HANDLER.defaults();
        // Captured once, when the screen is built; the save action uses these snapshots, not the
        // state at save time.
        boolean remote = SYNC.isRemote();
        boolean editable = SyncClientNetworking.canEdit(SYNC);

        List<Option<Boolean>> options = List.of(
                HELPER.get("accumulation.enabled", defaults.accumulation, () -> current.accumulation, v -> current.accumulation = v),
                HELPER.get("generation.enabled", defaults.generation, () -> current.generation, v -> current.generation = v),
                HELPER.get("canopy.snow_under_trees", defaults.snowUnderTrees, () -> current.snowUnderTrees, v -> current.snowUnderTrees = v),
                HELPER.get("melting.gradual_melting", defaults.gradualMelting, () -> current.gradualMelting, v -> current.gradualMelting = v),
                HELPER.get("melting.melt_in_warm_biomes", defaults.meltInWarmBiomes, () -> current.meltInWarmBiomes, v -> current.meltInWarmBiomes = v),
                HELPER.get("harvesting.shovel_harvesting", defaults.shovelHarvesting, () -> current.shovelHarvesting, v -> current.shovelHarvesting = v),
                HELPER.get("snowlogging.enabled", defaults.snowlogging, () -> current.snowlogging, v -> current.snowlogging = v)
        );

        // Without edit rights the options are shown but locked.
        if (!editable) options.forEach(option -> option.setAvailable(false));

        return YetAnotherConfigLib.createBuilder()
                .title(Component.translatable("snow.config.title"))
                .category(ConfigCategory.createBuilder()
                        .name(Component.translatable("snow.config.title"))
                        .options(options)
                        .build())
                .save(() -> {
                    // A remote client without edit rights saves nothing, and one with rights only
                    // sends a request, leaving the change to the other side. Locally, the file is
                    // written first and the values are then broadcast.
                    if (remote) {
                        if (editable) SyncClientNetworking.requestUpdate(SYNC, current);
                    } else {
                        HANDLER.save();
                        SYNC.broadcast();
                    }
                })
                .build();
    }

}
