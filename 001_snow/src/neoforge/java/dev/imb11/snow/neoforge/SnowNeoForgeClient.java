/*
 * This is the client-only entry point. It runs client init, offers a config screen and handles
 * three client registration events. Those events register the biome temperature color resolver,
 * give snow blocks the snowlogged tint source and replace the baked snow models with wrappers.
 */
package dev.imb11.snow.neoforge;

import dev.imb11.snow.client.SnowClient;
import dev.imb11.snow.client.SnowloggedBlockStateModel;
import dev.imb11.snow.client.SnowloggedTintSource;
import dev.imb11.snow.client.frost.BiomeTemperatureResolver;
import dev.imb11.snow.config.SnowConfig;

import java.util.List;

import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = "snow", dist = Dist.CLIENT)
@EventBusSubscriber(modid = "snow", value = Dist.CLIENT)
public class SnowNeoForgeClient {
    public SnowNeoForgeClient(ModContainer container) {
        SnowClient.init();
        // A new screen is generated from the YACL config each time it is requested, with the given
        // parent as the screen to return to.
        container.registerExtensionPoint(IConfigScreenFactory.class, (client, parent) ->
            SnowConfig.getYACL().generateScreen(parent)
        );
    }

    @SubscribeEvent
    public static void registerColorResolvers(RegisterColorHandlersEvent.ColorResolvers event) {
        // The shared RESOLVER instance is registered, so code that refers to
        // BiomeTemperatureResolver.RESOLVER uses the same registered resolver.
        event.register(BiomeTemperatureResolver.RESOLVER);
    }

    @SubscribeEvent
    public static void registerTintSources(RegisterColorHandlersEvent.BlockTintSources event) {
        // Snowlogged plants are drawn as part of the snow block, so their tinted quads take the snow's tint source.
        event.register(List.of(new SnowloggedTintSource()), Blocks.SNOW);
    }

    /**
     * This handler works on the finished baking result, so each wrapper receives the already baked
     * model. replaceAll returns every non-snow state's model unchanged.
     */
    @SubscribeEvent
    public static void wrapSnowModels(ModelEvent.ModifyBakingResult event) {
        // Wraps the baked model of every snow layer state.
        event.getBakingResult().blockStateModels().replaceAll((state, model) ->
                state.is(Blocks.SNOW) ? new SnowloggedBlockStateModel(model) : model);
    }
}
