// Stand-in for Fabric API's FabricTagsProvider: writes tag files {"values": [ids]}.
package net.fabricmc.fabric.api.datagen.v1.provider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.datagen.v1.FabricPackOutput;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/**
 * Gathers tag builders, kept in first-use order, and writes each one as a values list of ids once
 * the registries resolve.
 */
public abstract class FabricTagsProvider<T> implements DataProvider {
	private final FabricPackOutput output;
	private final ResourceKey<? extends Registry<T>> registry;
	private final CompletableFuture<HolderLookup.Provider> registries;
	private final Map<TagKey<T>, TagBuilder<T>> builders = new LinkedHashMap<>();

	protected FabricTagsProvider(FabricPackOutput output, ResourceKey<? extends Registry<T>> registry, CompletableFuture<HolderLookup.Provider> registries) {
		this.output = output;
		this.registry = registry;
		this.registries = registries;
	}

	protected abstract void addTags(HolderLookup.Provider registries);

	protected TagBuilder<T> builder(TagKey<T> tag) {
		return builders.computeIfAbsent(tag, key -> new TagBuilder<>());
	}

	public static final class TagBuilder<T> {
		private final List<ResourceKey<T>> values = new ArrayList<>();

		public TagBuilder<T> addAll(Stream<ResourceKey<T>> keys) {
			keys.forEach(values::add);
			return this;
		}
	}

	@Override
	public CompletableFuture<?> run(CachedOutput cache) {
		return registries.thenAccept(lookup -> {
			addTags(lookup);
			builders.forEach((tag, builder) -> {
				JsonArray values = new JsonArray();
				builder.values.forEach(key -> values.add(key.identifier().toString()));
				JsonObject json = new JsonObject();
				json.add("values", values);
				DataProvider.saveStable(cache, json, output.dataPath(tag.location(), "tags/" + PackOutput.elementsDir(registry), "json"));
			});
		});
	}

	@Override
	public String getName() {
		return "Tags for " + registry.identifier();
	}

	public abstract static class BlockTagsProvider extends FabricTagsProvider<Block> {
		protected BlockTagsProvider(FabricPackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
			super(output, Registries.BLOCK, registries);
		}
	}
}
