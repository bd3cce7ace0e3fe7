// Stand-in for the game's NBT ops.
package net.minecraft;

public class class_2509 implements com.mojang.serialization.DynamicOps<Object> {
	public static final class_2509 field_11560 = new class_2509();
}
