// Stand-in for Minecraft's ArmorModelSet (not the real class): one value per armor slot; bake turns layer locations into models.
package net.minecraft.client.renderer.entity;

import java.util.function.Function;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

public record ArmorModelSet<T>(T head, T chest, T legs, T feet) {
    public <U> ArmorModelSet<U> map(Function<? super T, ? extends U> f) { return new ArmorModelSet<>(f.apply(head), f.apply(chest), f.apply(legs), f.apply(feet)); }

    public static <M> ArmorModelSet<M> bake(ArmorModelSet<ModelLayerLocation> locations, EntityModelSet modelSet, Function<ModelPart, M> factory) {
        return locations.map(l -> factory.apply(modelSet.bakeLayer(l)));
    }
}
