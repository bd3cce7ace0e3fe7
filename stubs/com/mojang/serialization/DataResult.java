// Stand-in for Mojang's DataResult.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;

public record DataResult<R>(R result, String error) {
	public static <R> DataResult<R> success(R result) { return new DataResult<>(result, null); }

	public Optional<R> resultOrPartial(Consumer<String> onError) {
		if (error != null) onError.accept(error);
		return Optional.ofNullable(result);
	}

	/**
	 * Ignores allowPartial, whereas DataFixerUpper returns the partial result instead of throwing
	 * when it is allowed.
	 */
	public R getOrThrow(boolean allowPartial, Consumer<String> onError) {
		if (error == null) return result;
		onError.accept(error);
		throw new RuntimeException(error);
	}
}
