// Stand-in for Mojang's DynamicOps; the NBT ops are the only one here.
package com.mojang.serialization;

public interface DynamicOps<T> {
}
