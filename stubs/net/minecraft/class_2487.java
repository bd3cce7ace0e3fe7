// Stand-in for the game's NBT compound.
package net.minecraft;

import com.google.common.primitives.Bytes;
import java.util.TreeMap;

public class class_2487 extends TreeMap<String, Object> {
	public boolean method_33133() { return isEmpty(); }

	public boolean method_10545(String key) { return containsKey(key); }

	/**
	 * Ignores the type argument. The game's getList also gives an empty list for a stored list of
	 * another type.
	 */
	public class_2499 method_10554(String key, int type) { return get(key) instanceof class_2499 list ? list : new class_2499(); }

	public void method_10569(String key, int value) { put(key, value); }

	public void method_10544(String key, long value) { put(key, value); }

	public void method_10582(String key, String value) { put(key, value); }

	public void method_10566(String key, Object element) { put(key, element); }

	public void method_10570(String key, byte[] value) { put(key, Bytes.asList(value)); }

	public void method_10567(String key, byte value) { put(key, value); }

	public void method_10556(String key, boolean value) { put(key, value); }
}
