// Stand-in for the game's literal chat text.
package net.minecraft;

public record class_2585(String string) implements class_2561 {
	@Override
	public String toString() { return string; }
}
