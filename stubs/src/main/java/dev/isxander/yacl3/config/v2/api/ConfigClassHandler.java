// Stand-in for YACL's ConfigClassHandler: a config's live instance, defaults and serializer.
package dev.isxander.yacl3.config.v2.api;

import java.util.function.Function;
import net.minecraft.resources.Identifier;

public final class ConfigClassHandler<T> {
	private final Class<T> configClass;
	private final T instance, defaults;
	private final ConfigSerializer<T> serializer;

	private ConfigClassHandler(Class<T> configClass, Function<ConfigClassHandler<T>, ConfigSerializer<T>> serializer) {
		this.configClass = configClass;
		this.instance = newInstance();
		this.defaults = newInstance();
		this.serializer = serializer.apply(this);
	}

	public static <T> Builder<T> createBuilder(Class<T> configClass) { return new Builder<>(configClass, null); }

	private T newInstance() {
		try {
			return configClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Config class needs a no-arg constructor: " + configClass, e);
		}
	}

	public Class<T> configClass() { return configClass; }
	public T instance() { return instance; }
	public T defaults() { return defaults; }
	public void load() { serializer.load(); }
	public void save() { serializer.save(); }

	public record Builder<T>(Class<T> configClass, Function<ConfigClassHandler<T>, ConfigSerializer<T>> serializer) {
		/** Nothing in the stand-in reads the id. */
		public Builder<T> id(Identifier id) { return this; }
		public Builder<T> serializer(Function<ConfigClassHandler<T>, ConfigSerializer<T>> serializer) { return new Builder<>(configClass, serializer); }
		public ConfigClassHandler<T> build() { return new ConfigClassHandler<>(configClass, serializer); }
	}
}
