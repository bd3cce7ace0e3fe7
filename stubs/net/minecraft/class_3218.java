// Stand-in for the game's server world, answering from what its builder puts in.
package net.minecraft;

import java.util.*;

public class class_3218 {
	public long time;
	public final Map<class_2338, class_2680> blocks = new HashMap<>();
	public final Light light = new Light();
	public final Map<String, class_2378<?>> registries = new HashMap<>();
	public final List<class_3222> players = new ArrayList<>();

	public long method_8510() { return time; }

	public class_2680 method_8320(class_2338 pos) { return blocks.getOrDefault(pos, class_2246.field_10124.method_9564()); }

	/**
	 * This method and method_8503 build new objects on each call, whereas the game's world returns
	 * the chunk manager and server it holds.
	 */
	public ChunkManager method_14178() { return new ChunkManager(light); }

	public Registries method_30349() { return new Registries(registries); }

	public Server method_8503() { return new Server(new PlayerManager(players)); }

	public record ChunkManager(Light method_17293) {}

	public record Server(PlayerManager method_3760) {}

	public record PlayerManager(List<class_3222> method_14571) {}

	public record Registries(Map<String, class_2378<?>> registries) {
		@SuppressWarnings("unchecked")
		public <T> class_2378<T> method_30530(String key) { return (class_2378<T>) registries.get(key); }
	}

	/** The light of each type by section, for the sections from bottom to top (exclusive). */
	public static class Light {
		public int bottom, top;
		public final Map<class_1944, Map<class_4076, class_2804>> arrays = new EnumMap<>(class_1944.class);

		public int method_31929() { return bottom; }

		public int method_31930() { return top; }

		public LightView method_15562(class_1944 type) { return new LightView(arrays.computeIfAbsent(type, t -> new HashMap<>())); }
	}

	public record LightView(Map<class_4076, class_2804> arrays) {
		public class_2804 method_15544(class_4076 pos) { return arrays.get(pos); }
	}
}
