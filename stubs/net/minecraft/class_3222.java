// Stand-in for the game's server player, keeping the messages it is shown.
package net.minecraft;

import java.util.*;

public record class_3222(String name, List<class_2561> messages) {
	public class_3222(String name) { this(name, new ArrayList<>()); }

	public void method_7353(class_2561 message, boolean overlay) { messages.add(message); }
}
