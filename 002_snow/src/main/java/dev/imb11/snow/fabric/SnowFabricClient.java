/*
 * Client initializer that wires up the rendering of snowlogged plants. After SnowClient setup it
 * registers the biome temperature color resolver, the snow tint source and a model hook that wraps
 * baked snow models in SnowloggedBlockStateModel. Each chunk load feeds SnowloggingClient the
 * chunk's snowlogging attachment and then reports later changes to it.
 */
package dev.imb11.snow.fabric;

import dev.imb11.snow.client.SnowClient;
import dev.imb11.snow.client.SnowloggedBlockStateModel;
import dev.imb11.snow.client.SnowloggedTintSource;
import dev.imb11.snow.client.SnowloggingClient;
import dev.imb11.snow.client.frost.BiomeTemperatureResolver;
import dev.imb11.snow.snowlogging.SnowloggingAttachment;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ColorResolverRegistry;
import net.minecraft.world.level.block.Blocks;

public class SnowFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        SnowClient.init();
        ColorResolverRegistry.register(BiomeTemperatureResolver.RESOLVER);
        // Snowlogged plants are drawn as part of the snow block, so their tinted quads take the snow's tint source.
        BlockColorRegistry.register(List.of(new SnowloggedTintSource()), Blocks.SNOW);
        ModelLoadingPlugin.register(context -> context.modifyBlockModelAfterBake().register((model, modelContext) ->
                modelContext.state().is(Blocks.SNOW) ? new SnowloggedBlockStateModel(model) : model));
        ClientChunkEvents.CHUNK_LOAD.register((level, chunk) -> {
            // The previous value is null because nothing was known about this chunk before it
            // loaded.
            SnowloggingClient.INSTANCE.plantsChanged(level, null, chunk.getAttached(SnowloggingAttachment.TYPE));
            // A listener is added to each loaded chunk and passes both the old and new attachment
            // values, so SnowloggingClient can drop stale plants and add new ones.
            chunk.onAttachedSet(SnowloggingAttachment.TYPE).register((previous, current) ->
                    SnowloggingClient.INSTANCE.plantsChanged(level, previous, current));
        });
    }
}
