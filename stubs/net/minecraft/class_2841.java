// Stand-in for the game's paletted container, written as a palette and indices into it.
package net.minecraft;

import com.mojang.serialization.*;
import java.util.*;

public record class_2841<T>(List<T> entries) {
	public static <T> Codec<class_2841<T>> method_38298(List<T> idList, Codec<T> entryCodec, class_6563 provider, T defaultValue) {
		return container -> {
			List<T> palette = new ArrayList<>();
			class_2499 paletteNbt = new class_2499();
			// Writes one unpacked long per index, and always writes data. The game bit-packs
			// indices and omits data for a one-entry palette.
			long[] data = new long[container.entries.size()];
			for (int i = 0; i < data.length; i++) {
				T entry = container.entries.get(i);
				if (!idList.contains(entry)) return new DataResult<>(null, "Missing palette entry for " + entry);
				if (!palette.contains(entry)) {
					palette.add(entry);
					paletteNbt.add(entryCodec.encode(entry).result());
				}
				data[i] = palette.indexOf(entry);
			}
			class_2487 nbt = new class_2487();
			nbt.method_10566("palette", paletteNbt);
			nbt.method_10566("data", new class_2501(data));
			return DataResult.success(nbt);
		};
	}

	public enum class_6563 { field_34569, field_34570 }
}
