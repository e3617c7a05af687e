// Stand-in for NeoForge's RegisterEvent: posted once per registry; listeners add entries to the one it is for.
package net.neoforged.neoforge.registries;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
	private final Registry<?> registry;

	public RegisterEvent(Registry<?> registry) {
		this.registry = registry;
	}

	@SuppressWarnings("unchecked")
	public <T> void register(ResourceKey<? extends Registry<T>> key, Consumer<RegisterHelper<T>> consumer) {
		if (key.equals(registry.key())) {
			Registry<T> target = (Registry<T>) registry;
			consumer.accept((id, value) -> Registry.register(target, id, value));
		}
	}

	@FunctionalInterface
	public interface RegisterHelper<T> {
		void register(Identifier id, T value);
	}
}
