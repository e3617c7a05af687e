// Stand-in for DataFixerUpper's Codec: encodes values to and decodes them from any DynamicOps format.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface Codec<A> {
	Codec<Integer> INT = make((ops, v) -> DataResult.success(ops.createInt(v)), (ops, t) -> ops.getNumberValue(t).map(Number::intValue));
	Codec<Long> LONG = make((ops, v) -> DataResult.success(ops.createLong(v)), (ops, t) -> ops.getNumberValue(t).map(Number::longValue));
	Codec<Float> FLOAT = make((ops, v) -> DataResult.success(ops.createFloat(v)), (ops, t) -> ops.getNumberValue(t).map(Number::floatValue));
	Codec<Double> DOUBLE = make((ops, v) -> DataResult.success(ops.createDouble(v)), (ops, t) -> ops.getNumberValue(t).map(Number::doubleValue));
	Codec<Boolean> BOOL = make((ops, v) -> DataResult.success(ops.createBoolean(v)), DynamicOps::getBooleanValue);
	Codec<String> STRING = make((ops, v) -> DataResult.success(ops.createString(v)), DynamicOps::getStringValue);

	<T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

	<T> DataResult<A> parse(DynamicOps<T> ops, T input);

	static Codec<Integer> intRange(int min, int max) {
		return INT.validate(v -> v >= min && v <= max ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
	}

	static Codec<Float> floatRange(float min, float max) {
		return FLOAT.validate(v -> v >= min && v <= max ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
	}

	/** Keys are encoded through the key codec and must come out as strings. */
	static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
		return make((ops, map) -> {
			Map<String, Object> out = new LinkedHashMap<>();
			for (Map.Entry<K, V> e : map.entrySet()) {
				DataResult<String> key = keyCodec.encodeStart(ops, e.getKey()).flatMap(ops::getStringValue);
				DataResult<Object> value = valueCodec.encodeStart(ops, e.getValue());
				if (key.isError() || value.isError()) {
					return key.isError() ? key.map(k -> null) : value;
				}
				out.put(key.getOrThrow(), value.getOrThrow());
			}
			return DataResult.success(ops.createMap(out));
		}, (ops, t) -> ops.getMap(t).flatMap(in -> {
			Map<K, V> out = new LinkedHashMap<>();
			for (Map.Entry<String, Object> e : in.entrySet()) {
				DataResult<K> key = keyCodec.parse(ops, ops.createString(e.getKey()));
				DataResult<V> value = valueCodec.parse(ops, e.getValue()).mapError(m -> e.getKey() + ": " + m);
				if (key.isError() || value.isError()) {
					return key.isError() ? key.map(k -> null) : value.map(v -> null);
				}
				out.put(key.getOrThrow(), value.getOrThrow());
			}
			return DataResult.success(Collections.unmodifiableMap(out));
		}));
	}

	default Codec<List<A>> listOf() {
		return make((ops, list) -> {
			List<Object> out = new ArrayList<>();
			for (A a : list) {
				DataResult<Object> r = encodeStart(ops, a);
				if (r.isError()) {
					return r;
				}
				out.add(r.getOrThrow());
			}
			return DataResult.success(ops.createList(out.stream()));
		}, (ops, t) -> ops.getStream(t).flatMap(stream -> {
			List<A> out = new ArrayList<>();
			for (Object element : (Iterable<Object>) stream::iterator) {
				DataResult<A> r = parse(ops, element);
				if (r.isError()) {
					return DataResult.error(() -> "[" + out.size() + "]: " + r.error().get().message());
				}
				out.add(r.getOrThrow());
			}
			return DataResult.success(List.copyOf(out));
		}));
	}

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return make((ops, s) -> encodeStart(ops, from.apply(s)), (ops, t) -> parse(ops, t).map(to));
	}

	default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
		return make((ops, s) -> encodeStart(ops, from.apply(s)), (ops, t) -> parse(ops, t).flatMap(a -> to.apply(a).<S>map(s -> s)));
	}

	/** The check runs on both decode and encode. */
	default Codec<A> validate(Function<A, DataResult<A>> check) {
		return make((ops, a) -> check.apply(a).flatMap(v -> encodeStart(ops, v)), (ops, t) -> parse(ops, t).flatMap(check));
	}

	default MapCodec<A> fieldOf(String name) {
		return MapCodec.field(this, name, true, null);
	}

	/** A missing field decodes to the default; a value equal to the default is left out when encoding. */
	default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
		return MapCodec.field(this, name, false, defaultValue);
	}

	default MapCodec<Optional<A>> optionalFieldOf(String name) {
		return MapCodec.field(this.<Optional<A>>xmap(Optional::of, Optional::get), name, false, Optional.empty());
	}

	/** Builds a codec from format-agnostic functions; generics are erased, so one DynamicOps<Object> serves every T. */
	@SuppressWarnings("unchecked")
	private static <A> Codec<A> make(BiFunction<DynamicOps<Object>, A, DataResult<Object>> encoder, BiFunction<DynamicOps<Object>, Object, DataResult<A>> decoder) {
		return new Codec<>() {
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
				return (DataResult<T>) encoder.apply((DynamicOps<Object>) ops, value);
			}

			public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
				return decoder.apply((DynamicOps<Object>) ops, input);
			}
		};
	}
}
