// Stand-in for Fabric API's DynamicRegistryView: the registries of a world being set up.
package net.fabricmc.fabric.api.event.registry;

import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public interface DynamicRegistryView {
	<T> Optional<Registry<T>> getOptional(ResourceKey<? extends Registry<? extends T>> key);
}
