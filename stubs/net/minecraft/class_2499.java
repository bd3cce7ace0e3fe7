// Stand-in for the game's NBT list.
package net.minecraft;

public class class_2499 extends java.util.ArrayList<Object> {}
