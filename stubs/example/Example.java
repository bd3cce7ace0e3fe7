// Example: saves a chunk once healthy and once damaged by another mod, printing the saves and messages.
package example;

import java.util.*;
import net.fabricmc.loader.ModLoader;
import net.minecraft.*;

public class Example {
	public static final class_2248 STONE = new class_2248("minecraft:stone"), CHEST = new class_2248("minecraft:chest");
	public static final class_2902.class_2903 MOTION_BLOCKING = new class_2902.class_2903("MOTION_BLOCKING");

	public static void main(String[] args) throws Exception {
		System.setProperty("org.slf4j.simpleLogger.log.modid", "info");
		ModLoader.hook(OtherModMixin.class);
		ModLoader.load();
		class_3218 world = world();
		class_2791 chunk = chunk(world);
		save("Healthy save", world, chunk);
		OtherModMixin.onSave = nbt -> nbt.remove("sections");
		save("Save whose sections another mod removed", world, chunk);
	}

	private static void save(String title, class_3218 world, class_2791 chunk) {
		System.out.println(title + ": " + class_2852.serialize(world, chunk));
		for (class_3222 player : world.players) System.out.println("  messages to " + player.name() + ": " + player.messages());
	}

	/** A world with two online players, a plains and a desert biome, and light for sections -2 to 1. */
	public static class_3218 world() {
		class_3218 world = new class_3218();
		world.time = 24000;
		world.players.addAll(List.of(new class_3222("Alex"), new class_3222("Steve")));
		class_2378<class_1959> biomes = new class_2378<>();
		for (String key : List.of(class_1972.field_9451, "minecraft:desert")) biomes.entries.put(key, new class_6880<>(key, new class_1959()));
		world.registries.put(class_2378.field_25114, biomes);
		world.light.bottom = -2;
		world.light.top = 2;
		return world;
	}

	/**
	 * Chunk [3, -2] with sections -1 and 0; section -2 has only sky light, section 0's block light is
	 * uninitialized and section 1 has no light. Two chests, and two heightmaps, of which the status keeps one.
	 */
	public static class_2791 chunk(class_3218 world) {
		class_2791 chunk = new class_2791();
		chunk.pos = new class_1923(3, -2);
		chunk.bottomSectionY = -1;
		chunk.inhabitedTime = 600;
		chunk.status = new class_2791.Status("minecraft:full", Set.of(MOTION_BLOCKING));
		chunk.lightOn = true;
		List<class_6880<class_1959>> biomes = world.method_30349().<class_1959>method_30530(class_2378.field_25114).method_40295();
		class_2680 air = class_2246.field_10124.method_9564(), stone = STONE.method_9564();
		chunk.sections = new class_2826[] {
				new class_2826(new class_2841<>(List.of(stone, stone, air)), new class_2841<>(biomes)),
				new class_2826(new class_2841<>(List.of(air)), new class_2841<>(biomes.subList(0, 1)))
		};
		light(world, chunk, class_1944.field_9284, -2, new byte[] {15, 15});
		light(world, chunk, class_1944.field_9284, -1, new byte[] {4, 8});
		light(world, chunk, class_1944.field_9282, -1, new byte[] {0, 2});
		light(world, chunk, class_1944.field_9284, 0, new byte[] {15, 12});
		light(world, chunk, class_1944.field_9282, 0, null);
		for (class_2338 pos : List.of(new class_2338(49, -10, -30), new class_2338(50, 3, -20))) {
			world.blocks.put(pos, CHEST.method_9564());
			chunk.blockEntities.put(pos, () -> {
				class_2487 nbt = new class_2487();
				nbt.method_10569("y", pos.method_10264());
				return nbt;
			});
		}
		chunk.heightmaps.put(MOTION_BLOCKING, new class_2902(new long[] {4, 5}));
		chunk.heightmaps.put(new class_2902.class_2903("WORLD_SURFACE_WG"), new class_2902(new long[] {3, 3}));
		return chunk;
	}

	private static void light(class_3218 world, class_2791 chunk, class_1944 type, int sectionY, byte[] bytes) {
		world.light.method_15562(type).arrays().put(class_4076.method_18681(chunk.pos, sectionY), new class_2804(bytes));
	}
}
