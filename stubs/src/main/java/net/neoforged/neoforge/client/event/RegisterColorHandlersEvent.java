// Stand-in for NeoForge's RegisterColorHandlersEvent: block tint sources, and the colour resolvers the client level must blend.
package net.neoforged.neoforge.client.event;

import java.util.List;
import java.util.Set;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.world.level.block.Block;

import net.minecraft.world.level.ColorResolver;
import net.neoforged.bus.api.Event;

public class RegisterColorHandlersEvent extends Event {
	/** Tint sources for blocks. */
	public static class BlockTintSources extends RegisterColorHandlersEvent {
		private final BlockColors colors;

		public BlockTintSources(BlockColors colors) {
			this.colors = colors;
		}

		public void register(List<BlockTintSource> sources, Block... blocks) {
			colors.register(sources, blocks);
		}
	}

	public static class ColorResolvers extends RegisterColorHandlersEvent {
		private final Set<ColorResolver> resolvers;

		public ColorResolvers(Set<ColorResolver> resolvers) {
			this.resolvers = resolvers;
		}

		public void register(ColorResolver resolver) {
			resolvers.add(resolver);
		}
	}
}
