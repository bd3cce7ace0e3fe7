// Stand-in for the game's block state.
package net.minecraft;

import com.mojang.serialization.*;

public record class_2680(class_2248 method_26204) {
	/**
	 * Writes only the block name, while the game's codec writes a compound with Name and
	 * Properties.
	 */
	public static final Codec<class_2680> field_24734 = state -> DataResult.success(state.method_26204.name);

	@Override
	public boolean equals(Object other) { return this == other; }

	@Override
	public String toString() { return method_26204.toString(); }
}
