// Stand-in for Minecraft's RegistrySetBuilder: registries built in code on top of existing ones.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;

public class RegistrySetBuilder {
	private final List<Runnable> pending = new ArrayList<>();
	private RegistryAccess target = new RegistryAccess();

	@FunctionalInterface
	public interface RegistryBootstrap<T> {
		void run(BootstrapContext<T> context);
	}

	public <T> RegistrySetBuilder add(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
		pending.add(() -> {
			Registry<T> registry = target.add(new MappedRegistry<>(key));
			bootstrap.run(new BootstrapContext<>() {
				@Override
				public Holder.Reference<T> register(ResourceKey<T> entry, T value) {
					return registry.register(entry, value);
				}

				@Override
				public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> other) {
					return target.lookupOrThrow(other);
				}
			});
		});
		return this;
	}

	/** Adds the built registries to the given ones and returns them all. */
	public RegistryAccess build(RegistryAccess base) {
		target = base;
		pending.forEach(Runnable::run);
		return base;
	}
}
