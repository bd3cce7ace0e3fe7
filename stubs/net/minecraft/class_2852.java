// Stand-in for the game's chunk serializer: a plain save, then the handlers hooked to its return.
package net.minecraft;

import com.mojang.serialization.Codec;
import net.fabricmc.loader.ModLoader;

public class class_2852 {
	private static final Codec<class_2841<class_2680>> BLOCK_STATES = class_2841.method_38298(class_2248.field_10651, class_2680.field_24734, class_2841.class_6563.field_34569, class_2246.field_10124.method_9564());

	public static class_2487 serialize(class_3218 world, class_2791 chunk) {
		// Writes only positions, chunk sections and block entities. The game's serializer also
		// writes DataVersion, status, light, heightmaps and more, and covers light-only sections.
		class_2487 nbt = new class_2487();
		nbt.method_10569("xPos", chunk.method_12004().field_9181);
		nbt.method_10569("zPos", chunk.method_12004().field_9180);
		class_2378<class_1959> biomes = world.method_30349().method_30530(class_2378.field_25114);
		var biomeCodec = class_2841.method_38298(biomes.method_40295(), biomes.method_40294(), class_2841.class_6563.field_34570, biomes.method_40290(class_1972.field_9451));
		class_2499 sections = new class_2499();
		int y = chunk.method_32891();
		for (class_2826 chunkSection : chunk.method_12006()) {
			class_2487 section = new class_2487();
			section.method_10567("Y", (byte) y++);
			section.method_10566("block_states", BLOCK_STATES.encodeStart(class_2509.field_11560, chunkSection.method_12265()).getOrThrow(false, error -> {}));
			section.method_10566("biomes", biomeCodec.encodeStart(class_2509.field_11560, chunkSection.method_38294()).getOrThrow(false, error -> {}));
			sections.add(section);
		}
		nbt.method_10566("sections", sections);
		class_2499 blockEntities = new class_2499();
		chunk.method_12021().forEach(pos -> blockEntities.add(chunk.method_20598(pos)));
		nbt.method_10566("block_entities", blockEntities);
		return ModLoader.atReturn(class_2852.class, "serialize", nbt, world, chunk);
	}
}
