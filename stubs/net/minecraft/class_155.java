// Stand-in for the game's constants: the version, 1.18.2.
package net.minecraft;

public class class_155 {
	public static Version method_16673() { return new Version(2975); }

	public record Version(int getWorldVersion) {}
}
