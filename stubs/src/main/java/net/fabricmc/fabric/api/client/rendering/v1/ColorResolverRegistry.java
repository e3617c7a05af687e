// Stand-in for Fabric API's ColorResolverRegistry: custom colour resolvers the client level must blend.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.ColorResolver;

public final class ColorResolverRegistry {
	public static final Set<ColorResolver> REGISTERED = ConcurrentHashMap.newKeySet();

	public static void register(ColorResolver resolver) {
		REGISTERED.add(resolver);
	}
}
