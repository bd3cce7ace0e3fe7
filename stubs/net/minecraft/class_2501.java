// Stand-in for the game's NBT long array.
package net.minecraft;

import com.google.common.primitives.Longs;
import java.util.ArrayList;

public class class_2501 extends ArrayList<Long> {
	public class_2501(long[] values) { super(Longs.asList(values)); }
}
