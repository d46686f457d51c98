// Stand-in for Minecraft's EntityRenderDispatcher (not the real class): renderer providers by entity type (filled by EntityRenderersEvent.RegisterRenderers); builds each renderer once, on first request.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * Registration lives on the dispatcher itself here and renderers are built lazily per type,
 * whereas Minecraft builds them all on resource reload; each context() call makes a new Context
 * sharing one model set.
 */
public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();
    private final EntityModelSet modelSet = new EntityModelSet();

    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        providers.put(type, provider);
        renderers.remove(type);
    }

    public boolean hasRenderer(EntityType<?> type) { return providers.containsKey(type); }

    public EntityRendererProvider.Context context() { return new EntityRendererProvider.Context(this, modelSet, Minecraft.getInstance().font); }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T, ?> getRenderer(T entity) {
        EntityType<?> type = entity.getType();
        EntityRenderer<?, ?> r = renderers.get(type);
        if (r == null) {
            EntityRendererProvider<?> p = providers.get(type);
            if (p == null) throw new IllegalStateException("No renderer registered for " + type);
            r = p.create(context());
            renderers.put(type, r);
        }
        return (EntityRenderer<? super T, ?>) r;
    }
}
