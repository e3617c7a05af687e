// Stand-in for Minecraft's RegistryCodecs: a holder set written as "#tag", one id, or a list of ids.
package net.minecraft.core.registries.codec;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public final class RegistryCodecs {
	/**
	 * Minecraft names this codec homogeneousList rather than holderSet.
	 */
	public static <E> Codec<HolderSet<E>> holderSet(ResourceKey<? extends Registry<E>> key) {
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, HolderSet<E> set) {
				Optional<TagKey<E>> tag = set.unwrapKey();
				if (tag.isPresent()) return DataResult.success(ops.createString("#" + tag.get().location()));
				List<T> ids = new ArrayList<>();
				for (Holder<E> holder : set) {
					Optional<ResourceKey<E>> id = holder.unwrapKey();
					if (id.isEmpty()) return DataResult.error(() -> "Unregistered holder in " + key.identifier());
					ids.add(ops.createString(id.get().identifier().toString()));
				}
				return DataResult.success(ids.size() == 1 ? ids.getFirst() : ops.createList(ids.stream()));
			}

			@Override
			public <T> DataResult<HolderSet<E>> parse(DynamicOps<T> ops, T input) {
				if (!(ops instanceof RegistryOps<T> registryOps)) return DataResult.error(() -> "Can't look up " + key.identifier() + " without registries");
				Optional<Registry<E>> registry = registryOps.lookup().lookup(key);
				if (registry.isEmpty()) return DataResult.error(() -> "Unknown registry " + key.identifier());
				Optional<String> single = ops.getStringValue(input).result();
				if (single.isPresent() && single.get().startsWith("#")) {
					TagKey<E> tag = TagKey.create(key, Identifier.parse(single.get().substring(1)));
					return registry.get().get(tag).<DataResult<HolderSet<E>>>map(DataResult::success)
						.orElseGet(() -> DataResult.error(() -> "Missing tag " + tag.location()));
				}
				List<String> ids = single.map(List::of).orElseGet(() -> ops.getStream(input).result().orElse(java.util.stream.Stream.empty())
					.map(element -> ops.getStringValue(element).result().orElse("")).toList());
				List<Holder<E>> holders = new ArrayList<>();
				for (String id : ids) {
					Optional<Holder.Reference<E>> holder = registry.get().get(Identifier.parse(id));
					if (holder.isEmpty()) return DataResult.error(() -> "Unknown element " + id + " in " + key.identifier());
					holders.add(holder.get());
				}
				return DataResult.success(HolderSet.direct(holders));
			}
		};
	}
}
