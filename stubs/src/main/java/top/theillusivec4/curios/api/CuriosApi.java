// Stand-in for Curios' CuriosApi (not the real class): one curios inventory per living entity (weakly kept), with default slots; the host ticks them.
package top.theillusivec4.curios.api;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import net.minecraft.world.entity.LivingEntity;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.common.CuriosInventory;

public final class CuriosApi {
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();
    private static final Map<String, Integer> DEFAULT_SLOTS = Map.of("necklace", 1, "belt", 1, "ring", 2, "charm", 1);

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        return Optional.of(INVENTORIES.computeIfAbsent(entity, e -> {
            ICuriosItemHandler handler = new CuriosInventory(e);
            DEFAULT_SLOTS.forEach(handler::addSlots);
            return handler;
        }));
    }

    public static void tick(LivingEntity entity) {
        ICuriosItemHandler handler = INVENTORIES.get(entity);
        if (handler != null) handler.tick();
    }

    private CuriosApi() {}
}
