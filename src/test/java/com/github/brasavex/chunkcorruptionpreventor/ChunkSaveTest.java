/*
 * Runs the serializer with OtherModMixin's handler hooked ahead of the mod's. The damage each test
 * hands to save therefore alters the returned compound before the mod's handler sees it. save also
 * clears every player's messages so that assertMessages compares only that save's. load must hook
 * OtherModMixin before ModLoader.load.
 */
package com.github.brasavex.chunkcorruptionpreventor;

import static org.junit.jupiter.api.Assertions.*;

import com.github.brasavex.chunkcorruptionpreventor.mixin.ChunkSerializerMixin;
import example.Example;
import example.OtherModMixin;
import java.util.List;
import java.util.function.Consumer;
import net.fabricmc.loader.ModLoader;
import net.minecraft.*;
import org.junit.jupiter.api.*;

/** Saves Example's world and chunk through the game's serializer, with OtherModMixin damaging the save ahead of the mod. */
class ChunkSaveTest {
	static final String CAUGHT = "Caught chunk error at chunk [3, -2]. Attempting to save safely!";
	static List<?> started;
	/**
	 * JUnit makes a new instance per test, so each test gets its own world and chunk and changes
	 * made in one test never reach the next.
	 */
	final class_3218 world = Example.world();
	final class_2791 chunk = Example.chunk(world);

	@BeforeAll
	static void load() throws Exception {
		ModLoader.hook(OtherModMixin.class);
		started = ModLoader.load();
	}

	class_2487 save(Consumer<class_2487> damage) {
		world.players.forEach(player -> player.messages().clear());
		OtherModMixin.onSave = damage;
		return class_2852.serialize(world, chunk);
	}

	void assertMessages(String... messages) {
		for (class_3222 player : world.players) assertEquals(List.of(messages), player.messages().stream().map(Object::toString).toList());
	}

	@Test
	void loadingStartsTheEntrypointAndHooksTheMixinToTheSave() {
		assertInstanceOf(ChunkCorruptionPreventor.class, started.get(0));
		// Index 1 because load hooked OtherModMixin first, putting its handler at index 0.
		assertEquals(ChunkSerializerMixin.class, ModLoader.hooks(class_2852.class, "serialize").get(1).getDeclaringClass());
	}

	@Test
	void healthySaveIsKeptWithNoMessage() {
		class_2487[] seen = new class_2487[1];
		// seen holds what the damage handler got, and an undamaged save must come back as that
		// very object.
		assertSame(save(nbt -> seen[0] = nbt), seen[0]);
		assertMessages();
	}

	@Test
	void eachDamageIsReplacedByARebuiltSaveAndReported() {
		// Damages: all cleared; sections, block_entities or xPos removed; or the sections list
		// emptied in place.
		for (Consumer<class_2487> damage : List.<Consumer<class_2487>>of(class_2487::clear, nbt -> nbt.remove("sections"),
				nbt -> nbt.remove("block_entities"), nbt -> nbt.remove("xPos"), nbt -> nbt.method_10554("sections", 10).clear())) {
			class_2487 nbt = save(damage);
			assertEquals(2975, nbt.get("DataVersion"));
			// Three sections: -2 has only sky light, -1 and 0 are chunk sections, and 1 has
			// neither light nor a section, so it is left out.
			assertEquals(3, nbt.method_10554("sections", 10).size());
			assertMessages(CAUGHT);
		}
	}

	@Test
	void rebuiltSaveHoldsEveryPartOfTheLiveChunk() {
		// Keys come out sorted because the compound is a TreeMap. Heightmaps keeps only the type
		// the status lists, and section 0 drops its uninitialized block light.
		assertEquals("{DataVersion=2975, Heightmaps={MOTION_BLOCKING=[4, 5]}, InhabitedTime=600, LastUpdate=24000, Status=minecraft:full, "
				+ "block_entities=[{y=-10}, {y=3}], isLightOn=true, sections=[{SkyLight=[15, 15], Y=-2}, {BlockLight=[0, 2], SkyLight=[4, 8], Y=-1, "
				+ "biomes={data=[0, 1], palette=[minecraft:plains, minecraft:desert]}, block_states={data=[0, 0, 1], palette=[minecraft:stone, minecraft:air]}}, "
				+ "{SkyLight=[15, 12], Y=0, biomes={data=[0], palette=[minecraft:plains]}, block_states={data=[0], palette=[minecraft:air]}}], "
				+ "xPos=3, yPos=-1, zPos=-2}", save(class_2487::clear).toString());
		class_2487 upgrade = new class_2487();
		upgrade.method_10569("Sides", 1);
		chunk.upgradeData = new class_2843(upgrade);
		chunk.blendingData = new class_6749(new long[] {7});
		chunk.belowZeroRetrogen = new class_6746("minecraft:carvers");
		chunk.lightOn = false;
		class_2487 nbt = save(class_2487::clear);
		assertSame(upgrade, nbt.get("UpgradeData"));
		assertEquals(List.of(7L), nbt.get("blending_data"));
		assertEquals("minecraft:carvers", nbt.get("below_zero_retrogen"));
		assertFalse(nbt.containsKey("isLightOn"));
	}

	@Test
	void aFailingPartLosesOnlyItself() {
		class_2487 nbt = save(damaged -> {
			damaged.clear();
			// Replaces the first chest's supplier in place with one that throws.
			chunk.blockEntities.put(new class_2338(49, -10, -30), () -> {
				throw new IllegalStateException("broken");
			});
			// A new state object never equals the registered STONE state, since equality is by
			// identity, so this section's block states can't be encoded.
			chunk.sections[0] = new class_2826(new class_2841<>(List.of(new class_2680(Example.STONE))), chunk.sections[0].method_38294());
		});
		assertEquals("[{y=3}]", nbt.get("block_entities").toString());
		class_2499 sections = nbt.method_10554("sections", 10);
		// Section -1 sits at index 1, after the light-only section -2.
		assertFalse(((class_2487) sections.get(1)).containsKey("block_states"));
		assertTrue(((class_2487) sections.get(2)).containsKey("block_states") && nbt.containsKey("Status") && nbt.containsKey("Heightmaps"));
		assertMessages(CAUGHT, "Could not save block entity data for Block{minecraft:chest} at [49, -10, -30] in chunk [3, -2]");
	}
}
