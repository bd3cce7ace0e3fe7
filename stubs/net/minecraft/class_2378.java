// Stand-in for the game's registry.
package net.minecraft;

import com.mojang.serialization.*;
import java.util.*;

/**
 * Keys entries by plain strings, unlike the game's registry keys.
 */
public class class_2378<T> {
	public static final String field_25114 = "minecraft:worldgen/biome";
	public final Map<String, class_6880<T>> entries = new LinkedHashMap<>();

	public List<class_6880<T>> method_40295() { return List.copyOf(entries.values()); }

	public Codec<class_6880<T>> method_40294() { return entry -> DataResult.success(entry.key()); }

	public class_6880<T> method_40290(String key) { return entries.get(key); }
}
