// Stand-in for NeoForge's DeferredRegister: entries made and registered when the mod bus posts their RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.chunk.storage.SerializableChunkData;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
	private final ResourceKey<? extends Registry<T>> registry;
	private final String namespace;
	private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

	private DeferredRegister(ResourceKey<? extends Registry<T>> registry, String namespace) {
		this.registry = registry;
		this.namespace = namespace;
	}

	public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registry, String namespace) {
		return new DeferredRegister<>(registry, namespace);
	}

	/**
	 * NeoForge's DeferredRegister throws on a duplicate name or after registration, but this stub
	 * checks neither.
	 */
	public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> factory) {
		DeferredHolder<T, I> holder = new DeferredHolder<>(ResourceKey.create(registry, Identifier.fromNamespaceAndPath(namespace, name)));
		entries.put(holder, factory);
		return holder;
	}

	@SuppressWarnings("unchecked")
	public void register(IEventBus bus) {
		bus.addListener(RegisterEvent.class, event -> event.register(registry, helper -> entries.forEach((holder, factory) -> {
			T value = factory.get();
			helper.register(holder.getKey().identifier(), value);
			((DeferredHolder<T, T>) holder).value = value;
			// NeoForge does not do this: persistent attachment types also go into
			// SerializableChunkData.ATTACHMENT_TYPES.
			if (value instanceof SerializableChunkData.PersistentAttachment saved) {
				SerializableChunkData.ATTACHMENT_TYPES.put(holder.getKey().identifier(), saved);
			}
		})));
	}
}
