// Stand-in for DataFixerUpper's MapCodec: encodes a value as entries of a map (record fields).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

public abstract class MapCodec<A> {
	public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

	/** Adds this value's entries to {@code prefix} and returns it. */
	public abstract <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> prefix);

	public Codec<A> codec() {
		MapCodec<A> self = this;
		return new Codec<>() {
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
				return self.encode(value, ops, new LinkedHashMap<>()).map(ops::createMap);
			}

			public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
				return ops.getMap(input).flatMap(map -> self.decode(ops, map));
			}
		};
	}

	public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return of(this, to, from, DataResult::success);
	}

	/** The check runs on both decode and encode. */
	public MapCodec<A> validate(Function<A, DataResult<A>> check) {
		return of(this, a -> a, a -> a, check);
	}

	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
		return RecordCodecBuilder.of(getter, this);
	}

	/** A single field; when not required, a missing field decodes to {@code defaultValue} and that value is not written. */
	static <A> MapCodec<A> field(Codec<A> codec, String name, boolean required, A defaultValue) {
		return new MapCodec<>() {
			public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
				T value = input.get(name);
				if (value == null) {
					return required ? DataResult.error(() -> "No key " + name) : DataResult.success(defaultValue);
				}
				return codec.parse(ops, value).mapError(m -> name + ": " + m);
			}

			public <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> prefix) {
				if (!required && Objects.equals(value, defaultValue)) {
					return DataResult.success(prefix);
				}
				return codec.encodeStart(ops, value).mapError(m -> name + ": " + m).map(t -> {
					prefix.put(name, t);
					return prefix;
				});
			}
		};
	}

	private static <A, S> MapCodec<S> of(MapCodec<A> inner, Function<? super A, ? extends S> to, Function<? super S, ? extends A> from, Function<S, DataResult<S>> check) {
		return new MapCodec<>() {
			public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> input) {
				return inner.decode(ops, input).<S>map(to).flatMap(check);
			}

			public <T> DataResult<Map<String, T>> encode(S value, DynamicOps<T> ops, Map<String, T> prefix) {
				return check.apply(value).flatMap(s -> inner.encode(from.apply(s), ops, prefix));
			}
		};
	}
}
