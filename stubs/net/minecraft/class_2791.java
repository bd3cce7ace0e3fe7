// Stand-in for the game's chunk, answering from what its builder puts in.
package net.minecraft;

import java.util.*;
import java.util.function.Supplier;

public class class_2791 {
	public class_1923 pos;
	public int bottomSectionY;
	public long inhabitedTime;
	public Status status;
	public class_6749 blendingData;
	public class_6746 belowZeroRetrogen;
	public class_2843 upgradeData = new class_2843(new class_2487());
	public class_2826[] sections = {};
	public boolean lightOn;
	public final Map<class_2338, Supplier<class_2487>> blockEntities = new LinkedHashMap<>();
	public final Map<class_2902.class_2903, class_2902> heightmaps = new LinkedHashMap<>();

	public class_1923 method_12004() { return pos; }

	public int method_32891() { return bottomSectionY; }

	public long method_12033() { return inhabitedTime; }

	public Status method_12009() { return status; }

	public class_6749 method_39299() { return blendingData; }

	public class_6746 method_39300() { return belowZeroRetrogen; }

	public class_2843 method_12003() { return upgradeData; }

	public class_2826[] method_12006() { return sections; }

	public boolean method_12038() { return lightOn; }

	public int method_31603(int sectionY) { return sectionY - bottomSectionY; }

	public Set<class_2338> method_12021() { return blockEntities.keySet(); }

	/**
	 * A position with no entry throws here, whereas the game's chunk returns null for a missing
	 * block entity.
	 */
	public class_2487 method_20598(class_2338 pos) { return blockEntities.get(pos).get(); }

	public Collection<Map.Entry<class_2902.class_2903, class_2902>> method_12011() { return heightmaps.entrySet(); }

	public record Status(String method_12172, Set<class_2902.class_2903> method_12160) {}
}
