// Stand-in for Curios' ICuriosItemHandler (not the real interface): an entity's curio slots by slot type.
package top.theillusivec4.curios.api.type.capability;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotResult;

public interface ICuriosItemHandler {
    LivingEntity getWearer();

    /**
     * Curios maps each slot type to a stacks handler; this stub maps it to a plain stack list.
     */
    Map<String, List<ItemStack>> getCurios();

    void addSlots(String identifier, int amount);

    ItemStack getStackInSlot(String identifier, int index);

    void setStackInSlot(String identifier, int index, ItemStack stack);

    Optional<SlotResult> findFirstCurio(Item item);

    Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter);

    List<SlotResult> findCurios(Predicate<ItemStack> filter);

    void tick();
}
