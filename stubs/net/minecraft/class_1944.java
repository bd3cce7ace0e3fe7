// Stand-in for the game's light type: sky, block.
package net.minecraft;

public enum class_1944 { field_9284, field_9282 }
