// Stand-in for Minecraft's RegistryAccess: a world's set of registries.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess implements HolderLookup.Provider {
	private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

	/**
	 * Unlike Minecraft's RegistryAccess, which is an interface and cannot be added to, this stub
	 * is mutable: add replaces any registry under the same key.
	 */
	public <T> Registry<T> add(Registry<T> registry) {
		registries.put(registry.key(), registry);
		return registry;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
		return Optional.ofNullable((Registry<T>) registries.get(key));
	}
}
