// Stand-in for DataFixerUpper's DataResult: a value or an error message (no partial results).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

public final class DataResult<R> {
	private final R value;
	private final String message;

	private DataResult(R value, String message) {
		this.value = value;
		this.message = message;
	}

	public record Error<R>(String message) {
	}

	public static <R> DataResult<R> success(R value) {
		return new DataResult<>(value, null);
	}

	public static <R> DataResult<R> error(Supplier<String> message) {
		return new DataResult<>(null, message.get());
	}

	public boolean isSuccess() {
		return message == null;
	}

	public boolean isError() {
		return message != null;
	}

	public Optional<R> result() {
		return isSuccess() ? Optional.ofNullable(value) : Optional.empty();
	}

	public Optional<Error<R>> error() {
		return isSuccess() ? Optional.empty() : Optional.of(new Error<>(message));
	}

	public <U> DataResult<U> map(Function<? super R, ? extends U> function) {
		return isSuccess() ? success(function.apply(value)) : new DataResult<>(null, message);
	}

	public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> function) {
		return isSuccess() ? function.apply(value) : new DataResult<>(null, message);
	}

	public DataResult<R> mapError(UnaryOperator<String> function) {
		return isSuccess() ? this : new DataResult<>(null, function.apply(message));
	}

	public R getOrThrow() {
		return getOrThrow(IllegalStateException::new);
	}

	public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
		if (isError()) {
			throw exception.apply(message);
		}
		return value;
	}

	public Optional<R> resultOrPartial(Consumer<String> onError) {
		if (isError()) {
			onError.accept(message);
		}
		return result();
	}

	@Override
	public String toString() {
		return isSuccess() ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + message + "']";
	}
}
