// Stand-in for NeoForge's DeferredHolder: a registry entry that is filled in when its registry is registered.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
	private final ResourceKey<R> key;
	T value;

	DeferredHolder(ResourceKey<R> key) {
		this.key = key;
	}

	public ResourceKey<R> getKey() {
		return key;
	}

	@Override
	public T get() {
		if (value == null) throw new IllegalStateException("Registry entry not present: " + key.identifier());
		return value;
	}
}
