// Stand-in for Fabric API's FabricDataGenerator: packs of providers run against the built registries.
package net.fabricmc.fabric.api.datagen.v1;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;

/**
 * Collects providers from packs built on one output and an already completed registry future.
 */
public final class FabricDataGenerator {
	private final FabricPackOutput output;
	private final CompletableFuture<HolderLookup.Provider> registries;
	private final List<DataProvider> providers = new ArrayList<>();

	public FabricDataGenerator(String modId, Path outputFolder, HolderLookup.Provider registries) {
		this.output = new FabricPackOutput(modId, outputFolder);
		this.registries = CompletableFuture.completedFuture(registries);
	}

	public Pack createPack() {
		return new Pack();
	}

	/** Runs every provider, in the order they were added. */
	public List<DataProvider> run() {
		// Runs one provider at a time, with no output cache.
		providers.forEach(provider -> provider.run(CachedOutput.NO_CACHE).join());
		return providers;
	}

	public final class Pack {
		public <T extends DataProvider> T addProvider(RegistryDependentFactory<T> factory) {
			T provider = factory.create(output, registries);
			providers.add(provider);
			return provider;
		}

		@FunctionalInterface
		public interface RegistryDependentFactory<T extends DataProvider> {
			T create(FabricPackOutput output, CompletableFuture<HolderLookup.Provider> registries);
		}
	}
}
