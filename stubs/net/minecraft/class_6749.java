// Stand-in for the game's blending data.
package net.minecraft;

import com.mojang.serialization.*;

public record class_6749(long[] heights) {
	public static final Codec<class_6749> field_35682 = blending -> DataResult.success(new class_2501(blending.heights));
}
