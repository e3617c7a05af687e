// Stand-in for NeoForge's RegisterColorHandlersEvent: here only the colour resolvers the client level must blend.
package net.neoforged.neoforge.client.event;

import java.util.Set;

import net.minecraft.world.level.ColorResolver;
import net.neoforged.bus.api.Event;

public class RegisterColorHandlersEvent extends Event {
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
