// Stand-in for DataFixerUpper's Codec: encodes and decodes values in any DynamicOps format.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface Codec<A> {
	Codec<Integer> INT = of((ops, v) -> DataResult.success(ops.createInt(v)), (ops, t) -> ops.getNumberValue(t).map(Number::intValue));
	Codec<Float> FLOAT = of((ops, v) -> DataResult.success(ops.createFloat(v)), (ops, t) -> ops.getNumberValue(t).map(Number::floatValue));
	Codec<Boolean> BOOL = of((ops, v) -> DataResult.success(ops.createBoolean(v)), DynamicOps::getBooleanValue);
	<T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);
	<T> DataResult<A> parse(DynamicOps<T> ops, T input);

	static Codec<Integer> intRange(int min, int max) { return range(INT, min, max); }
	static Codec<Float> floatRange(float min, float max) { return range(FLOAT, min, max); }

	default Codec<List<A>> listOf() {
		return of((ops, list) -> DataResult.all(list.size(), i -> encodeStart(ops, list.get(i))).map(l -> ops.createList(l.stream())),
			(ops, t) -> ops.getStream(t).flatMap(stream -> {
				List<Object> in = stream.toList();
				// Decoding stops at the first failing element. DataFixerUpper's list codec goes on
				// through every element, keeps the good ones as a partial result and joins the
				// errors.
				return DataResult.all(in.size(), i -> parse(ops, in.get(i)).mapError(m -> "[" + i + "]: " + m)).map(List::copyOf);
			}));
	}

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return of((ops, s) -> encodeStart(ops, from.apply(s)), (ops, t) -> parse(ops, t).map(to));
	}

	/** The check runs on both decode and encode. */
	default Codec<A> validate(Function<A, DataResult<A>> check) {
		return of((ops, a) -> check.apply(a).flatMap(v -> encodeStart(ops, v)), (ops, t) -> parse(ops, t).flatMap(check));
	}

	default MapCodec<A> fieldOf(String name) { return field(name, true, null); }

	/** A missing field decodes to the default; the default is not written. */
	default MapCodec<A> optionalFieldOf(String name, A defaultValue) { return field(name, false, defaultValue); }

	private MapCodec<A> field(String name, boolean required, A defaultValue) {
		return new MapCodec<>((ops, map) -> {
			Object value = map.get(name);
			// A missing key gives only "No key <name>"; DataFixerUpper's message also shows the
			// map it searched.
			if (value == null) return required ? DataResult.error(() -> "No key " + name) : DataResult.success(defaultValue);
			return parse(ops, value).mapError(m -> name + ": " + m);
		}, (ops, a) -> !required && Objects.equals(a, defaultValue) ? DataResult.success(Map.of())
			: encodeStart(ops, a).mapError(m -> name + ": " + m).map(t -> Map.of(name, t)));
	}

	private static <N extends Number & Comparable<N>> Codec<N> range(Codec<N> codec, N min, N max) {
		return codec.validate(v -> v.compareTo(min) >= 0 && v.compareTo(max) <= 0 ? DataResult.success(v)
			: DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
	}

	/** Generics are erased, so one DynamicOps<Object> serves every format. */
	@SuppressWarnings("unchecked")
	static <A> Codec<A> of(BiFunction<DynamicOps<Object>, A, DataResult<Object>> encoder, BiFunction<DynamicOps<Object>, Object, DataResult<A>> decoder) {
		return new Codec<>() {
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) { return (DataResult<T>) encoder.apply((DynamicOps<Object>) ops, value); }
			public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decoder.apply((DynamicOps<Object>) ops, input); }
		};
	}
}
