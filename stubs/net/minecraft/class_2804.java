// Stand-in for the game's light nibble array; null bytes while uninitialized.
package net.minecraft;

public record class_2804(byte[] method_12137) {
	public boolean method_12146() { return method_12137 == null; }
}
