/*
 * Hooks the return of the serialize method in class_2852 and checks the compound it produced
 * before it is handed back. The check in isValidNbt asks for the "sections", "block_entities" and
 * "xPos" keys and a non-empty compound list under "sections". When the check fails, players get a
 * chat warning, the rejected compound is logged, and the return value is replaced with the result
 * of safeSerialize. safeSerialize rebuilds the chunk data in five groups, each in its own try
 * block, so a group that throws is logged and left out while later groups are still written. The
 * static block-state CODEC and the shared logger are used by every call.
 */
package com.github.brasavex.chunkcorruptionpreventor.mixin;

import com.github.brasavex.chunkcorruptionpreventor.ChunkCorruptionPreventor;
import com.mojang.serialization.Codec;

import java.io.InvalidObjectException;
import java.util.Map;

import net.minecraft.class_155;
import net.minecraft.class_1923;
import net.minecraft.class_1944;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2501;
import net.minecraft.class_2509;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2804;
import net.minecraft.class_2826;
import net.minecraft.class_2841;
import net.minecraft.class_2843;
import net.minecraft.class_2852;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4076;
import net.minecraft.class_6746;
import net.minecraft.class_6749;
import net.minecraft.class_6880;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2852.class)
public class ChunkSerializerMixin {
    // Cached codec for chunk section block states
    private static final Codec<class_2841<class_2680>> CODEC = class_2841.method_38298(
            class_2248.field_10651,
            class_2680.field_24734,
            class_2841.class_6563.field_34569,
            class_2246.field_10124.method_9564()
    );

    /**
     * Key under which safeSerialize stores upgrade data, and only when that data is written at
     * all.
     */
    private static final String UPGRADE_DATA_KEY = "UpgradeData";

    // Inject to the serialize method to intercept the return value
    @Inject(method = "serialize", at = @At("RETURN"), cancellable = true)
    private static void onSerialize(class_3218 world, class_2791 chunk, CallbackInfoReturnable<class_2487> cir) {
        // Starts unassigned so the catch can set it to null; a null compound then fails isValidNbt
        // through its catch block, which routes it to the safe path.
        class_2487 nbt;

        try {nbt = cir.getReturnValue();}
        catch (Exception e) {
            ChunkCorruptionPreventor.LOGGER.error(e.toString());
            nbt = null;
        }

        // Check if the returned NBT has validity issues
        if (!isValidNbt(nbt)){
            // Custom logic to handle invalid NBT
            sendChatMessage("Caught chunk error at chunk " + chunk.method_12004() + ". Attempting to save safely!", world);
            // The position is logged as well as sent to chat, so the server log still records it
            // when no players are online.
            ChunkCorruptionPreventor.LOGGER.warn("Chunk serialization cancelled due to invalid NBT: " + chunk.method_12004() + " running safe serialize");

            // Log the rejected NBT, then replace the return value with a safe serialization
            ChunkCorruptionPreventor.LOGGER.error(String.valueOf(nbt));

            // setReturnValue only works because the injection is declared cancellable; the result
            // of the serialize method is discarded and the rebuilt compound is returned instead.
            cir.setReturnValue(safeSerialize(world, chunk));
        }
    }

    /***
     * Validates the NbtCompound object
     * @param nbt The NbtCompound object that is being validated
     * @return Whether the NbtCompound object is valid or not
     */
    private static boolean isValidNbt(class_2487 nbt) {
        // Every failure, including an exception raised by the checks themselves, ends in the catch
        // below, so this method returns false instead of throwing.
        try {
            // Check for vital NBT object components
            if (nbt.method_33133() || nbt == null || !nbt.method_10545("sections") || !nbt.method_10545("block_entities") || !nbt.method_10545("xPos")) {
                throw new InvalidObjectException("Could not find vital components of NBT object");
            }
            // Check for vital NBT list components (10 = compound element type)
            class_2499 sectionList = nbt.method_10554("sections", 10);
            // A chunk whose "sections" list holds no compound entries is treated as corrupt, even
            // if the other keys are present.
            if (sectionList.isEmpty() || sectionList == null) {
                throw new InvalidObjectException("Could not find vital components of NBT object's section list");
            }
            return true;
        }

        // If that did not work you probably have corruption
        catch (Exception e) {
            ChunkCorruptionPreventor.LOGGER.warn("Chunk invalid for reason: " + e);
            return false;
        }
    }

    /***
     * Writes all valid data from Chunk to NbtCompound.
     *
     * Basically the vanilla ChunkSerializer.serialize() method but with added try-catches to prevent data loss when any minor issues occur
     * @param world The ServerWorld that the Chunk resides in
     * @param chunk The Chunk that is being serialized
     * @return The NbtCompound object containing the Chunk data
     */
    private static class_2487 safeSerialize(class_3218 world, class_2791 chunk) {
        // The groups below write into this one compound in order. A group that throws keeps any
        // keys it wrote before the failure, and the next group still runs.
        class_2487 nbt = new class_2487();
        class_1923 pos = chunk.method_12004();
        Logger LOGGER = ChunkCorruptionPreventor.LOGGER;

        // Basic chunk metadata
        try {
            // Position and version come first, so even a chunk whose later groups all fail still
            // carries "xPos", which isValidNbt requires.
            nbt.method_10569("DataVersion", class_155.method_16673().getWorldVersion());
            nbt.method_10569("xPos", pos.field_9181);
            nbt.method_10569("yPos", chunk.method_32891());
            nbt.method_10569("zPos", pos.field_9180);
            nbt.method_10544("LastUpdate", world.method_8510());
            nbt.method_10544("InhabitedTime", chunk.method_12033());
            nbt.method_10582("Status", chunk.method_12009().method_12172());
        } catch (Exception e) {
            LOGGER.error("Basic chunk metadata failed: "+e);
            sendChatMessage("Could not save chunk metadata for chunk "+chunk.method_12004(), world);
        }

        // Extra chunk metadata
        try {
            // Each codec result goes through resultOrPartial, which logs any encoding error and
            // writes whatever result is present; an empty result adds no key.
            class_6749 blendingData = chunk.method_39299();
            if (blendingData != null) {
                class_6749.field_35682.encodeStart(class_2509.field_11560, blendingData).resultOrPartial(LOGGER::error).ifPresent(nbtElement -> nbt.method_10566("blending_data", nbtElement));
            }

            class_6746 belowZeroRetrogen;
            if ((belowZeroRetrogen = chunk.method_39300()) != null) {
                class_6746.field_35480.encodeStart(class_2509.field_11560, belowZeroRetrogen).resultOrPartial(LOGGER::error).ifPresent(nbtElement -> nbt.method_10566("below_zero_retrogen", nbtElement));
            }

            class_2843 upgradeData;
            // Upgrade data is written only when method_12349 returns false, so the key is absent
            // otherwise.
            if (!(upgradeData = chunk.method_12003()).method_12349()) {
                nbt.method_10566(UPGRADE_DATA_KEY, upgradeData.method_12350());
            }
        } catch (Exception e) {
            LOGGER.error("Extra chunk metadata failed: "+e);
            sendChatMessage("Could not save chunk metadata for chunk "+chunk.method_12004(), world);
        }

        // Blocks and lighting data
        try {
            var chunkSections = chunk.method_12006();
            class_2499 nbtList = new class_2499();
            var lightingProvider = world.method_14178().method_17293();
            class_2378<class_1959> registry = world.method_30349().method_30530(class_2378.field_25114);
            // The biome codec is built on every call from this world's own registry, unlike the
            // block-state CODEC, which is shared.
            Codec<class_2841<class_6880<class_1959>>> biomeCodec = ChunkSerializerMixin.createCodec(registry);
            boolean isLightOn = chunk.method_12038();

            // Walks section Y values from method_31929 up to, but not including, method_31930, and
            // maps each one to an array index with method_31603.
            for (int i = lightingProvider.method_31929(); i < lightingProvider.method_31930(); ++i) {
                int sectionIndex = chunk.method_31603(i);
                // An index outside the array means no stored section, but light data for that Y
                // can still be saved.
                boolean hasSection = sectionIndex >= 0 && sectionIndex < chunkSections.length;
                class_2804 blockLight = lightingProvider.method_15562(class_1944.field_9282).method_15544(class_4076.method_18681(pos, i));
                class_2804 skyLight = lightingProvider.method_15562(class_1944.field_9284).method_15544(class_4076.method_18681(pos, i));
                // Y values with no section and no light data of either kind produce no entry.
                if (!hasSection && blockLight == null && skyLight == null) continue;
                class_2487 sectionNbt = new class_2487();
                if (hasSection) {
                    class_2826 chunkSection = chunkSections[sectionIndex];
                    CODEC.encodeStart(class_2509.field_11560, chunkSection.method_12265()).resultOrPartial(LOGGER::error).ifPresent(nbtElement -> sectionNbt.method_10566("block_states", nbtElement));
                    biomeCodec.encodeStart(class_2509.field_11560, chunkSection.method_38294()).resultOrPartial(LOGGER::error).ifPresent(nbtElement -> sectionNbt.method_10566("biomes", nbtElement));
                }
                if (blockLight != null && !blockLight.method_12146()) {
                    sectionNbt.method_10570("BlockLight", blockLight.method_12137());
                }
                if (skyLight != null && !skyLight.method_12146()) {
                    sectionNbt.method_10570("SkyLight", skyLight.method_12137());
                }
                // A section can still be empty here, for example when both codecs return nothing
                // and neither light array qualifies; it is then dropped.
                if (sectionNbt.method_33133()) continue;
                // The Y value is narrowed to a byte; for example, i = -4 is stored as -4, and
                // values stay exact within -128..127.
                sectionNbt.method_10567("Y", (byte) i);
                nbtList.add(sectionNbt);
            }
            // An exception anywhere in the loop skips this line, so the chunk is saved without a
            // "sections" key rather than with a partial list.
            nbt.method_10566("sections", nbtList);

            if (isLightOn) {
                nbt.method_10556("isLightOn", true);
            }
        } catch (Exception e) {
            LOGGER.error("Block and lighting data failed: "+e);
            sendChatMessage("Could not save block and lighting data for chunk "+chunk.method_12004(), world);
        }

        // Block entity data
        try {
            class_2499 blockEntities = new class_2499();
            for (class_2338 bp : chunk.method_12021()) {
                // A per-position try means one failing block entity is reported and skipped while
                // the rest of the list is still collected.
                try {
                    class_2487 be = chunk.method_20598(bp);
                    if (be != null) {
                        blockEntities.add(be);
                    }
                } catch (Exception e) {
                    sendChatMessage("Could not save block entity data for "+world.method_8320(bp).method_26204().toString()+" at "+bp+" in chunk "+chunk.method_12004(), world);
                    // The block state is read from the world at the failing position, so the
                    // message names what occupies that spot now.
                    LOGGER.error("Block Entity "+world.method_8320(bp).toString()+" at position "+bp.method_10263()+", "+bp.method_10264()+", "+bp.method_10260()+" failed: "+e);

                    // The lookup is retried only to log its data; a second failure is reduced to a
                    // fixed message so it cannot escape the loop.
                    try {LOGGER.error("With nbt of: "+chunk.method_20598(bp));}
                    catch (Exception e2) {LOGGER.error("Malformed NBT");}
                }
            }
            nbt.method_10566("block_entities", blockEntities);
        } catch (Exception e) {
            sendChatMessage("Could not save block entity data for chunk "+chunk.method_12004(), world);
            // Failures of the whole group go to standard error, not to the shared logger.
            System.err.println("Block entity serialization failed: " + e);
        }

        // Heightmaps data
        try {
            class_2487 heightmapsNbt = new class_2487();
            for (Map.Entry<class_2902.class_2903, class_2902> entry : chunk.method_12011()) {
                // Only heightmap types listed by the chunk's current status are kept; other
                // entries are skipped.
                if (!chunk.method_12009().method_12160().contains(entry.getKey())) continue;
                heightmapsNbt.method_10566(entry.getKey().method_12605(), new class_2501(entry.getValue().method_12598()));
            }
            nbt.method_10566("Heightmaps", heightmapsNbt);
        } catch (Exception e) {
            sendChatMessage("Could not save heightmap data for chunk "+chunk.method_12004(), world);
            System.err.println("Heightmap chunk data failed: " + e);
        }
        // The compound may lack any key whose group failed, yet it is returned as the chunk's data
        // in place of the original.
        return nbt;
    }

    /***
     * Creates the codec needed for serializing the biomes for a given world
     * @param biomeRegistry The Registry<Biome> for the world
     * @return The codec created
     */
    private static Codec<class_2841<class_6880<class_1959>>> createCodec(class_2378<class_1959> biomeRegistry) {
        // Uses the same method_38298 factory as CODEC but with the field_34570 strategy, and takes
        // its default entry from the registry for field_9451.
        return class_2841.method_38298(biomeRegistry.method_40295(), biomeRegistry.method_40294(), class_2841.class_6563.field_34570, biomeRegistry.method_40290(class_1972.field_9451));
    }

    /***
     * Sends a message to every player on a server
     * @param string The string to send
     * @param world Any world in a server
     */
    private static void sendChatMessage(String string, class_3218 world) {
        // One text object is built and sent to each player in the server's list; an empty list
        // sends nothing.
        class_2561 messageText = new class_2585(string);
        for (class_3222 player : world.method_8503().method_3760().method_14571()) {
            player.method_7353(messageText, false);
        }
    }
}
