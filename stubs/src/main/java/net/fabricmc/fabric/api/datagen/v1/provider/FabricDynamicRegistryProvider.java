// Stand-in for Fabric API's FabricDynamicRegistryProvider: writes data-pack registry entries as JSON, one file each.
package net.fabricmc.fabric.api.datagen.v1.provider;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.datagen.v1.FabricPackOutput;
import net.fabricmc.fabric.api.event.registry.DynamicRegistries;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.RegistryOps;

/**
 * Writes each configured registry's entries through the codec found in DynamicRegistries.
 */
public abstract class FabricDynamicRegistryProvider implements DataProvider {
	private final FabricPackOutput output;
	private final CompletableFuture<HolderLookup.Provider> registries;

	protected FabricDynamicRegistryProvider(FabricPackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
		this.output = output;
		this.registries = registries;
	}

	protected abstract void configure(HolderLookup.Provider registries, Entries entries);

	public static final class Entries {
		private final List<Holder.Reference<?>> entries = new ArrayList<>();
		private final List<HolderLookup.RegistryLookup<?>> registries = new ArrayList<>();

		public <T> void addAll(HolderLookup.RegistryLookup<T> registry) {
			registry.listElements().forEach(entries::add);
			registries.add(registry);
		}
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public CompletableFuture<?> run(CachedOutput cache) {
		return registries.thenAccept(lookup -> {
			Entries entries = new Entries();
			configure(lookup, entries);
			for (HolderLookup.RegistryLookup<?> registry : entries.registries) {
				// Only DynamicRegistries entries supply codecs, so a vanilla registry not listed
				// there throws, whereas Fabric API also covers vanilla registries.
				Codec codec = DynamicRegistries.REGISTERED.stream().filter(entry -> entry.key().equals(registry.key())).findFirst()
					.orElseThrow(() -> new IllegalStateException("No codec registered for " + registry.key())).codec();
				String dir = PackOutput.elementsDir((net.minecraft.resources.ResourceKey) registry.key());
				for (Holder.Reference<?> entry : entries.entries) {
					if (!entry.key().registry().equals(registry.key().identifier())) continue;
					JsonElement json = (JsonElement) codec.encodeStart(RegistryOps.create(JsonOps.INSTANCE, lookup), entry.value()).getOrThrow();
					DataProvider.saveStable(cache, json, output.dataPath(entry.key().identifier(), dir, "json"));
				}
			}
		});
	}
}
