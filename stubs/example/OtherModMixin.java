// Another mod's handler on the same save, hooked ahead of this mod's: it hands each save to onSave.
package example;

import java.util.function.Consumer;
import net.minecraft.*;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.*;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2852.class)
public class OtherModMixin {
	public static Consumer<class_2487> onSave = nbt -> {};

	@Inject(method = "serialize", at = @At("RETURN"))
	private static void onSerialize(class_3218 world, class_2791 chunk, CallbackInfoReturnable<class_2487> cir) { onSave.accept(cir.getReturnValue()); }
}
