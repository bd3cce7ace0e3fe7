// Stand-in for the game's block, whose default state joins the id list of all states.
package net.minecraft;

import java.util.*;

public class class_2248 {
	public static final List<class_2680> field_10651 = new ArrayList<>();
	final String name;
	private final class_2680 defaultState = new class_2680(this);

	public class_2248(String name) { this.name = name; field_10651.add(defaultState); }

	public class_2680 method_9564() { return defaultState; }

	@Override
	public String toString() { return "Block{" + name + "}"; }
}
