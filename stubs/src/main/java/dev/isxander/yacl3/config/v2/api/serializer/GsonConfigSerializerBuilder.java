// Stand-in for YACL's Gson serializer: the @SerialEntry fields of a handler's instance as a JSON file.
package dev.isxander.yacl3.config.v2.api.serializer;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.isxander.yacl3.config.v2.api.ConfigClassHandler;
import dev.isxander.yacl3.config.v2.api.ConfigSerializer;
import dev.isxander.yacl3.config.v2.api.SerialEntry;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.UnaryOperator;

public class GsonConfigSerializerBuilder<T> {
	private final ConfigClassHandler<T> handler;
	private Path path;
	private UnaryOperator<GsonBuilder> gsonBuilder = b -> b;

	private GsonConfigSerializerBuilder(ConfigClassHandler<T> handler) {
		this.handler = handler;
	}

	public static <T> GsonConfigSerializerBuilder<T> create(ConfigClassHandler<T> handler) {
		return new GsonConfigSerializerBuilder<>(handler);
	}

	public GsonConfigSerializerBuilder<T> setPath(Path path) {
		this.path = path;
		return this;
	}

	public GsonConfigSerializerBuilder<T> appendGsonBuilder(UnaryOperator<GsonBuilder> operator) {
		UnaryOperator<GsonBuilder> before = gsonBuilder;
		gsonBuilder = b -> operator.apply(before.apply(b));
		return this;
	}

	public ConfigSerializer<T> build() {
		Gson gson = gsonBuilder.apply(new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
			public boolean shouldSkipField(FieldAttributes field) {
				return field.getAnnotation(SerialEntry.class) == null;
			}

			public boolean shouldSkipClass(Class<?> type) {
				return false;
			}
		})).create();
		Path file = path;
		return new ConfigSerializer<>() {
			/** Reads the file into the live instance (entries missing from it take their defaults), then writes it back; without a file the values stay. */
			public void load() {
				if (Files.exists(file)) {
					try (Reader reader = Files.newBufferedReader(file)) {
						T read = gson.fromJson(reader, handler.configClass());
						if (read != null) copyEntries(read, handler.instance());
					} catch (IOException e) {
						throw new UncheckedIOException(e);
					}
				}
				save();
			}

			public void save() {
				try {
					if (file.getParent() != null) Files.createDirectories(file.getParent());
					Files.writeString(file, gson.toJson(handler.instance()));
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
		};
	}

	private void copyEntries(T from, T to) {
		for (Class<?> c = handler.configClass(); c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!field.isAnnotationPresent(SerialEntry.class)) continue;
				try {
					field.setAccessible(true);
					field.set(to, field.get(from));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
