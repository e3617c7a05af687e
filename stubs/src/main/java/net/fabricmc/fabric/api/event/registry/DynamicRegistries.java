// Stand-in for Fabric API's DynamicRegistries: registries whose entries load from data packs.
package net.fabricmc.fabric.api.event.registry;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public final class DynamicRegistries {
	public record Entry<T>(ResourceKey<? extends Registry<T>> key, Codec<T> codec) {
	}

	/** What mods registered, read by the stand-in game when it loads data. */
	public static final List<Entry<?>> REGISTERED = new ArrayList<>();

	public static <T> void register(ResourceKey<? extends Registry<T>> key, Codec<T> codec) {
		REGISTERED.add(new Entry<>(key, codec));
	}
}
