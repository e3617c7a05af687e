// Stand-in for DataFixerUpper's MapCodec: encodes a value as entries of a map (record fields).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Only DynamicOps<Object> with String-keyed maps here; DataFixerUpper's MapCodec handles any ops
 * through MapLike.
 */
public record MapCodec<A>(BiFunction<DynamicOps<Object>, Map<String, Object>, DataResult<A>> decoder,
		BiFunction<DynamicOps<Object>, A, DataResult<Map<String, Object>>> encoder) {
	public Codec<A> codec() {
		return Codec.of((ops, a) -> encoder.apply(ops, a).map(ops::createMap), (ops, t) -> ops.getMap(t).flatMap(map -> decoder.apply(ops, map)));
	}

	public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return new MapCodec<>((ops, map) -> decoder.apply(ops, map).map(to), (ops, s) -> encoder.apply(ops, from.apply(s)));
	}

	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(getter, this); }
}
