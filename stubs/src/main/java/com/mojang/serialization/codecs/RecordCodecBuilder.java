// Stand-in for DataFixerUpper's RecordCodecBuilder: a record codec from getter-bound fields.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public record RecordCodecBuilder<O, F>(Function<O, F> getter, MapCodec<F> codec) {
	public static <O> Codec<O> create(Function<Instance<O>, ? extends MapCodec<O>> builder) { return mapCodec(builder).codec(); }
	public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends MapCodec<O>> builder) { return builder.apply(new Instance<>()); }
	private DataResult<Object> decode(DynamicOps<Object> ops, Map<String, Object> map) { return codec.decoder().apply(ops, map).map(f -> f); }
	private DataResult<Map<String, Object>> encode(DynamicOps<Object> ops, O value) { return codec.encoder().apply(ops, getter.apply(value)); }

	@SuppressWarnings("unchecked")
	public static final class Instance<O> {
		/**
		 * Only two, six and seven fields are offered here; DataFixerUpper's Instance has group
		 * overloads for one to sixteen fields.
		 */
		public <A, B> Product<O, BiFunction<A, B, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
			return new Product<>(List.of(a, b), fn -> v -> fn.apply((A) v.get(0), (B) v.get(1)));
		}

		public <A, B, C, D, E, F> Product<O, Function6<A, B, C, D, E, F, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
				RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f) {
			return new Product<>(List.of(a, b, c, d, e, f),
				fn -> v -> fn.apply((A) v.get(0), (B) v.get(1), (C) v.get(2), (D) v.get(3), (E) v.get(4), (F) v.get(5)));
		}

		public <A, B, C, D, E, F, G> Product<O, Function7<A, B, C, D, E, F, G, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
				RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g) {
			return new Product<>(List.of(a, b, c, d, e, f, g),
				fn -> v -> fn.apply((A) v.get(0), (B) v.get(1), (C) v.get(2), (D) v.get(3), (E) v.get(4), (F) v.get(5), (G) v.get(6)));
		}
	}

	public interface Function6<A, B, C, D, E, F, R> { R apply(A a, B b, C c, D d, E e, F f); }
	public interface Function7<A, B, C, D, E, F, G, R> { R apply(A a, B b, C c, D d, E e, F f, G g); }

	/** The adapter makes the N-ary constructor take the decoded values. */
	public record Product<O, Fn>(List<RecordCodecBuilder<O, ?>> fields, Function<Fn, Function<List<Object>, O>> adapter) {
		public MapCodec<O> apply(Instance<O> instance, Fn constructor) {
			// Decoding stops at the first field that fails, so only its message is reported.
			// DataFixerUpper's builder decodes every field and joins all their errors.
			return new MapCodec<>((ops, map) -> DataResult.all(fields.size(), i -> fields.get(i).decode(ops, map)).map(adapter.apply(constructor)),
				(ops, value) -> DataResult.all(fields.size(), i -> fields.get(i).encode(ops, value)).map(maps -> {
					Map<String, Object> out = new LinkedHashMap<>();
					maps.forEach(out::putAll);
					return out;
				}));
		}
	}
}
