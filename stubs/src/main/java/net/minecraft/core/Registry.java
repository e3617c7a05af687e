// Stand-in for Minecraft's Registry: ids, keys, holders and tags of one kind of thing.
package net.minecraft.core;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends HolderLookup.RegistryLookup<T>, Iterable<T> {
	@Override
	ResourceKey<? extends Registry<T>> key();

	Holder.Reference<T> register(ResourceKey<T> key, T value);

	Optional<ResourceKey<T>> getResourceKey(T value);

	Optional<Holder.Reference<T>> get(Identifier id);

	/** Replaces every tag of this registry with the given contents. */
	void bindTags(Map<TagKey<T>, List<Holder<T>>> tags);

	Stream<HolderSet.Named<T>> getTags();

	default Stream<T> stream() {
		return listElements().map(Holder::value);
	}

	default Identifier getKey(T value) {
		return getResourceKey(value).map(ResourceKey::identifier).orElse(null);
	}

	default T getValue(Identifier id) {
		return get(id).map(Holder::value).orElse(null);
	}

	static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
		registry.register(ResourceKey.create(registry.key(), id), value);
		return value;
	}

	static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceKey<T> key, T value) {
		return registry.register(key, value);
	}
}
