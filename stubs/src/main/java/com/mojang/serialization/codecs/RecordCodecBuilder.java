// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a record codec from getter-bound field codecs.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
	private final Function<O, F> getter;
	private final MapCodec<F> codec;

	private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
		this.getter = getter;
		this.codec = codec;
	}

	public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
		return new RecordCodecBuilder<>(getter, codec);
	}

	public static <O> Codec<O> create(Function<Instance<O>, ? extends MapCodec<O>> builder) {
		return mapCodec(builder).codec();
	}

	public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends MapCodec<O>> builder) {
		return builder.apply(new Instance<>());
	}

	public static final class Instance<O> {
		public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> b1) {
			return new P1<>(List.of(b1));
		}

		public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2) {
			return new P2<>(List.of(b1, b2));
		}

		public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2, RecordCodecBuilder<O, F3> b3) {
			return new P3<>(List.of(b1, b2, b3));
		}

		public <F1, F2, F3, F4> P4<O, F1, F2, F3, F4> group(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2, RecordCodecBuilder<O, F3> b3, RecordCodecBuilder<O, F4> b4) {
			return new P4<>(List.of(b1, b2, b3, b4));
		}

		public <F1, F2, F3, F4, F5> P5<O, F1, F2, F3, F4, F5> group(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2, RecordCodecBuilder<O, F3> b3, RecordCodecBuilder<O, F4> b4, RecordCodecBuilder<O, F5> b5) {
			return new P5<>(List.of(b1, b2, b3, b4, b5));
		}

		public <F1, F2, F3, F4, F5, F6> P6<O, F1, F2, F3, F4, F5, F6> group(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2, RecordCodecBuilder<O, F3> b3, RecordCodecBuilder<O, F4> b4, RecordCodecBuilder<O, F5> b5, RecordCodecBuilder<O, F6> b6) {
			return new P6<>(List.of(b1, b2, b3, b4, b5, b6));
		}

		public <F1, F2, F3, F4, F5, F6, F7> P7<O, F1, F2, F3, F4, F5, F6, F7> group(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2, RecordCodecBuilder<O, F3> b3, RecordCodecBuilder<O, F4> b4, RecordCodecBuilder<O, F5> b5, RecordCodecBuilder<O, F6> b6, RecordCodecBuilder<O, F7> b7) {
			return new P7<>(List.of(b1, b2, b3, b4, b5, b6, b7));
		}

		public <F1, F2, F3, F4, F5, F6, F7, F8> P8<O, F1, F2, F3, F4, F5, F6, F7, F8> group(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2, RecordCodecBuilder<O, F3> b3, RecordCodecBuilder<O, F4> b4, RecordCodecBuilder<O, F5> b5, RecordCodecBuilder<O, F6> b6, RecordCodecBuilder<O, F7> b7, RecordCodecBuilder<O, F8> b8) {
			return new P8<>(List.of(b1, b2, b3, b4, b5, b6, b7, b8));
		}
	}

	/** The fields of a group; decodes them in order (first error wins) and encodes each through its getter. */
	public static class Product<O> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		Product(List<RecordCodecBuilder<O, ?>> fields) {
			this.fields = fields;
		}

		MapCodec<O> build(Function<Object[], O> constructor) {
			return new MapCodec<>() {
				public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
					Object[] values = new Object[fields.size()];
					for (int i = 0; i < values.length; i++) {
						DataResult<?> r = fields.get(i).codec.decode(ops, input);
						if (r.isError()) {
							return r.map(v -> null);
						}
						values[i] = r.getOrThrow();
					}
					return DataResult.success(constructor.apply(values));
				}

				public <T> DataResult<Map<String, T>> encode(O value, DynamicOps<T> ops, Map<String, T> prefix) {
					DataResult<Map<String, T>> result = DataResult.success(prefix);
					for (RecordCodecBuilder<O, ?> field : fields) {
						result = result.flatMap(map -> field.encodeField(value, ops, map));
					}
					return result;
				}
			};
		}
	}

	private <T> DataResult<Map<String, T>> encodeField(O value, DynamicOps<T> ops, Map<String, T> prefix) {
		return codec.encode(getter.apply(value), ops, prefix);
	}

	public interface Function3<A, B, C, R> {
		R apply(A a, B b, C c);
	}

	public interface Function4<A, B, C, D, R> {
		R apply(A a, B b, C c, D d);
	}

	public interface Function5<A, B, C, D, E, R> {
		R apply(A a, B b, C c, D d, E e);
	}

	public interface Function6<A, B, C, D, E, F, R> {
		R apply(A a, B b, C c, D d, E e, F f);
	}

	public interface Function7<A, B, C, D, E, F, G, R> {
		R apply(A a, B b, C c, D d, E e, F f, G g);
	}

	public interface Function8<A, B, C, D, E, F, G, H, R> {
		R apply(A a, B b, C c, D d, E e, F f, G g, H h);
	}

	@SuppressWarnings("unchecked")
	public static final class P1<O, F1> extends Product<O> {
		P1(List<RecordCodecBuilder<O, ?>> f) {
			super(f);
		}

		public MapCodec<O> apply(Instance<O> instance, Function<F1, O> fn) {
			return build(a -> fn.apply((F1) a[0]));
		}
	}

	@SuppressWarnings("unchecked")
	public static final class P2<O, F1, F2> extends Product<O> {
		P2(List<RecordCodecBuilder<O, ?>> f) {
			super(f);
		}

		public MapCodec<O> apply(Instance<O> instance, BiFunction<F1, F2, O> fn) {
			return build(a -> fn.apply((F1) a[0], (F2) a[1]));
		}
	}

	@SuppressWarnings("unchecked")
	public static final class P3<O, F1, F2, F3> extends Product<O> {
		P3(List<RecordCodecBuilder<O, ?>> f) {
			super(f);
		}

		public MapCodec<O> apply(Instance<O> instance, Function3<F1, F2, F3, O> fn) {
			return build(a -> fn.apply((F1) a[0], (F2) a[1], (F3) a[2]));
		}
	}

	@SuppressWarnings("unchecked")
	public static final class P4<O, F1, F2, F3, F4> extends Product<O> {
		P4(List<RecordCodecBuilder<O, ?>> f) {
			super(f);
		}

		public MapCodec<O> apply(Instance<O> instance, Function4<F1, F2, F3, F4, O> fn) {
			return build(a -> fn.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3]));
		}
	}

	@SuppressWarnings("unchecked")
	public static final class P5<O, F1, F2, F3, F4, F5> extends Product<O> {
		P5(List<RecordCodecBuilder<O, ?>> f) {
			super(f);
		}

		public MapCodec<O> apply(Instance<O> instance, Function5<F1, F2, F3, F4, F5, O> fn) {
			return build(a -> fn.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3], (F5) a[4]));
		}
	}

	@SuppressWarnings("unchecked")
	public static final class P6<O, F1, F2, F3, F4, F5, F6> extends Product<O> {
		P6(List<RecordCodecBuilder<O, ?>> f) {
			super(f);
		}

		public MapCodec<O> apply(Instance<O> instance, Function6<F1, F2, F3, F4, F5, F6, O> fn) {
			return build(a -> fn.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3], (F5) a[4], (F6) a[5]));
		}
	}

	@SuppressWarnings("unchecked")
	public static final class P7<O, F1, F2, F3, F4, F5, F6, F7> extends Product<O> {
		P7(List<RecordCodecBuilder<O, ?>> f) {
			super(f);
		}

		public MapCodec<O> apply(Instance<O> instance, Function7<F1, F2, F3, F4, F5, F6, F7, O> fn) {
			return build(a -> fn.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3], (F5) a[4], (F6) a[5], (F7) a[6]));
		}
	}

	@SuppressWarnings("unchecked")
	public static final class P8<O, F1, F2, F3, F4, F5, F6, F7, F8> extends Product<O> {
		P8(List<RecordCodecBuilder<O, ?>> f) {
			super(f);
		}

		public MapCodec<O> apply(Instance<O> instance, Function8<F1, F2, F3, F4, F5, F6, F7, F8, O> fn) {
			return build(a -> fn.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3], (F5) a[4], (F6) a[5], (F7) a[6], (F8) a[7]));
		}
	}
}
