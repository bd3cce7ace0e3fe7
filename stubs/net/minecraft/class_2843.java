// Stand-in for the game's upgrade data.
package net.minecraft;

public record class_2843(class_2487 method_12350) {
	public boolean method_12349() { return method_12350.isEmpty(); }
}
