// Stand-in for Minecraft's VariantMutator (not the real class): a change applied to a blockstate variant (X or Y rotation).
package net.minecraft.client.renderer.block.dispatch;

import com.mojang.math.Quadrant;
import java.util.function.BiFunction;
import java.util.function.UnaryOperator;

@FunctionalInterface
public interface VariantMutator extends UnaryOperator<Variant> {
    VariantProperty<Quadrant> X_ROT = new VariantProperty<>(Variant::withXRot);
    VariantProperty<Quadrant> Y_ROT = new VariantProperty<>(Variant::withYRot);

    record VariantProperty<T>(BiFunction<Variant, T, Variant> setter) {
        public VariantMutator withValue(T value) { return v -> setter.apply(v, value); }
    }
}
