// Stand-in for NeoForge's NewDatapackRegistryEvent: mods add registries whose entries load from data packs.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.registry.DynamicRegistries;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;

public class NewDatapackRegistryEvent extends Event {
	public final List<DynamicRegistries.Entry<?>> registries = new ArrayList<>();

	public <T> void worldRegistry(ResourceKey<Registry<T>> key, Codec<T> codec) {
		registries.add(new DynamicRegistries.Entry<>(key, codec));
	}
}
