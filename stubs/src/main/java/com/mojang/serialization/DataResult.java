// Stand-in for DataFixerUpper's DataResult: a value or an error message (no partial results).
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

public record DataResult<R>(R value, String message) {
	public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }
	/**
	 * The supplier is called at once here; DataFixerUpper keeps it and builds the message only
	 * when asked.
	 */
	public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message.get()); }

	public static <R> DataResult<R> expect(R value, String type, Object input) {
		return value != null ? success(value) : error(() -> "Not a " + type + ": " + input);
	}

	public static <R> DataResult<List<R>> all(int n, IntFunction<DataResult<R>> results) {
		List<R> values = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			DataResult<R> r = results.apply(i);
			if (r.message != null) return new DataResult<>(null, r.message);
			values.add(r.value);
		}
		return success(values);
	}

	public Optional<R> result() { return message == null ? Optional.ofNullable(value) : Optional.empty(); }

	public <U> DataResult<U> map(Function<? super R, ? extends U> function) {
		return message == null ? success(function.apply(value)) : new DataResult<>(null, message);
	}

	public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> function) {
		return message == null ? function.apply(value) : new DataResult<>(null, message);
	}

	public DataResult<R> mapError(UnaryOperator<String> function) { return message == null ? this : new DataResult<>(null, function.apply(message)); }

	public R getOrThrow() {
		if (message != null) throw new IllegalStateException(message);
		return value;
	}

	/**
	 * On error this gives empty, as no partial value is kept.
	 */
	public Optional<R> resultOrPartial(Consumer<String> onError) {
		if (message != null) onError.accept(message);
		return result();
	}
}
