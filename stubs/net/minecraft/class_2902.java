// Stand-in for the game's heightmap and its type.
package net.minecraft;

public record class_2902(long[] method_12598) {
	public record class_2903(String method_12605) {}
}
