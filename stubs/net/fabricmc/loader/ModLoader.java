// Stand-in for the mod loader and Mixin: starts entrypoints and hooks mixins' RETURN handlers.
package net.fabricmc.loader;

import com.google.gson.*;
import java.io.*;
import java.lang.reflect.Method;
import java.util.*;
import net.fabricmc.api.ModInitializer;
import org.objectweb.asm.*;
import org.objectweb.asm.tree.*;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class ModLoader {
	private static final Map<String, List<Method>> HOOKS = new HashMap<>();

	/**
	 * Reads a single fabric.mod.json from the classpath, while the real loader reads every mod's.
	 */
	public static List<ModInitializer> load() throws Exception {
		JsonObject mod = read("fabric.mod.json");
		for (JsonElement name : mod.getAsJsonArray("mixins")) {
			JsonObject config = read(name.getAsString());
			for (JsonElement mixin : config.getAsJsonArray("mixins")) hook(Class.forName(config.get("package").getAsString() + "." + mixin.getAsString()));
		}
		List<ModInitializer> started = new ArrayList<>();
		for (JsonElement main : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
			started.add((ModInitializer) Class.forName(main.getAsString()).getConstructor().newInstance());
			started.get(started.size() - 1).onInitialize();
		}
		return started;
	}

	@SuppressWarnings("unchecked")
	public static void hook(Class<?> mixin) throws IOException {
		ClassNode node = new ClassNode();
		try (InputStream in = mixin.getClassLoader().getResourceAsStream(mixin.getName().replace('.', '/') + ".class")) {
			new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
		}
		for (AnnotationNode mixinAnnotation : node.invisibleAnnotations) {
			if (!mixinAnnotation.desc.equals(Type.getDescriptor(Mixin.class))) continue;
			for (Type target : (List<Type>) mixinAnnotation.values.get(mixinAnnotation.values.indexOf("value") + 1)) {
				for (Method handler : mixin.getDeclaredMethods()) {
					Inject inject = handler.getAnnotation(Inject.class);
					if (inject == null || Arrays.stream(inject.at()).noneMatch(at -> at.value().equals("RETURN"))) continue;
					handler.setAccessible(true);
					for (String method : inject.method()) HOOKS.computeIfAbsent(target.getClassName() + "." + method, key -> new ArrayList<>()).add(handler);
				}
			}
		}
	}

	public static List<Method> hooks(Class<?> target, String method) {
		return HOOKS.getOrDefault(target.getName() + "." + method, List.of());
	}

	/** Hands the value to each hooked handler in turn; the first that cancels sets what is returned. */
	public static <R> R atReturn(Class<?> target, String method, R value, Object... args) {
		for (Method handler : hooks(target, method)) {
			CallbackInfoReturnable<R> cir = new CallbackInfoReturnable<>(method, handler.getAnnotation(Inject.class).cancellable(), value);
			Object[] handed = Arrays.copyOf(args, args.length + 1);
			handed[args.length] = cir;
			try {
				handler.invoke(null, handed);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			if (cir.isCancelled()) return cir.getReturnValue();
		}
		return value;
	}

	private static JsonObject read(String resource) throws IOException {
		try (InputStream in = ModLoader.class.getClassLoader().getResourceAsStream(resource)) {
			return new JsonParser().parse(new InputStreamReader(in)).getAsJsonObject();
		}
	}
}
