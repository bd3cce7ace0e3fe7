/*
 * Mod entry point; its static logger is where the chunk serializer mixin writes its diagnostics.
 */
package com.github.brasavex.chunkcorruptionpreventor;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChunkCorruptionPreventor implements ModInitializer {
	public static final Logger LOGGER = LoggerFactory.getLogger("modid");

	@Override
	public void onInitialize() {

	}
}
