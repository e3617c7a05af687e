// Stand-in for Minecraft's MappedRegistry: the one Registry implementation, in registration order.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
	private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
	private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();

	public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
		this.key = key;
	}

	@Override
	public ResourceKey<? extends Registry<T>> key() {
		return key;
	}

	@Override
	public Holder.Reference<T> register(ResourceKey<T> key, T value) {
		// Only a repeated identifier is rejected; the game also rejects a repeated value and any
		// registration after the registry is frozen.
		if (byId.containsKey(key.identifier())) {
			throw new IllegalStateException("Duplicate registration " + key);
		}
		Holder.Reference<T> holder = new Holder.Reference<>(key, value);
		byId.put(key.identifier(), holder);
		byValue.put(value, holder);
		return holder;
	}

	@Override
	public Optional<ResourceKey<T>> getResourceKey(T value) {
		return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
	}

	@Override
	public Optional<Holder.Reference<T>> get(Identifier id) {
		return Optional.ofNullable(byId.get(id));
	}

	@Override
	public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
		return get(key.identifier());
	}

	@Override
	public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
		return Optional.ofNullable(tags.get(tag));
	}

	@Override
	public Stream<Holder.Reference<T>> listElements() {
		return new ArrayList<>(byId.values()).stream();
	}

	@Override
	public void bindTags(Map<TagKey<T>, List<Holder<T>>> contents) {
		byId.values().forEach(holder -> holder.tags.clear());
		tags.clear();
		contents.forEach((tag, holders) -> {
			HolderSet.Named<T> set = new HolderSet.Named<>(tag);
			set.bind(holders);
			tags.put(tag, set);
			holders.forEach(holder -> {
				if (holder instanceof Holder.Reference<T> reference) reference.tags.add(tag);
			});
		});
	}

	@Override
	public Stream<HolderSet.Named<T>> getTags() {
		return tags.values().stream();
	}

	@Override
	public Iterator<T> iterator() {
		return stream().iterator();
	}
}
