// Stand-in for the game's below-zero retrogen.
package net.minecraft;

import com.mojang.serialization.*;

public record class_6746(String targetStatus) {
	public static final Codec<class_6746> field_35480 = retrogen -> DataResult.success(retrogen.targetStatus);
}
