// Stand-in for Mojang's Codec, encoding into NBT values.
package com.mojang.serialization;

@FunctionalInterface
public interface Codec<A> {
	DataResult<Object> encode(A input);

	@SuppressWarnings("unchecked")
	default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
		return (DataResult<T>) encode(input);
	}
}
