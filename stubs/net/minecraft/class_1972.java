// Stand-in for the game's biome keys.
package net.minecraft;

public class class_1972 {
	public static final String field_9451 = "minecraft:plains";
}
