// Stand-in for Curios' curios inventory (not the real class): an entity's curio slots by slot type; equipping calls onEquip/onUnequip, tick calls curioTick.
package top.theillusivec4.curios.common;

import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.CuriosCapability;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;

public class CuriosInventory implements ICuriosItemHandler {
    private final LivingEntity wearer;
    private final Map<String, List<ItemStack>> slots = new LinkedHashMap<>();

    public CuriosInventory(LivingEntity wearer) { this.wearer = wearer; }

    @Override public LivingEntity getWearer() { return wearer; }

    @Override public Map<String, List<ItemStack>> getCurios() { return slots; }

    @Override public void addSlots(String identifier, int amount) {
        List<ItemStack> list = slots.computeIfAbsent(identifier, k -> new ArrayList<>());
        while (list.size() < amount) list.add(ItemStack.EMPTY);
    }

    @Override public ItemStack getStackInSlot(String identifier, int index) {
        List<ItemStack> list = slots.get(identifier);
        return list == null || index >= list.size() ? ItemStack.EMPTY : list.get(index);
    }

    @Override public void setStackInSlot(String identifier, int index, ItemStack stack) {
        addSlots(identifier, index + 1);
        List<ItemStack> list = slots.get(identifier);
        ItemStack previous = list.get(index);
        // Every slot context this stub builds reports a non-cosmetic, visible slot, whereas Curios
        // takes both flags from the real slot and its render toggle.
        SlotContext context = new SlotContext(identifier, wearer, index, false, true);
        ICurio old = curio(previous);
        if (old != null) old.onUnequip(context, stack);
        list.set(index, stack);
        ICurio now = curio(stack);
        if (now != null) now.onEquip(context, previous);
    }

    @Override public Optional<SlotResult> findFirstCurio(Item item) { return findFirstCurio(stack -> stack.is(item)); }

    @Override public Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) {
        for (Map.Entry<String, List<ItemStack>> e : slots.entrySet())
            for (int i = 0; i < e.getValue().size(); i++) {
                ItemStack stack = e.getValue().get(i);
                if (!stack.isEmpty() && filter.test(stack)) return Optional.of(new SlotResult(new SlotContext(e.getKey(), wearer, i, false, true), stack));
            }
        return Optional.empty();
    }

    @Override public List<SlotResult> findCurios(Predicate<ItemStack> filter) {
        List<SlotResult> result = new ArrayList<>();
        slots.forEach((id, list) -> {
            for (int i = 0; i < list.size(); i++)
                if (!list.get(i).isEmpty() && filter.test(list.get(i))) result.add(new SlotResult(new SlotContext(id, wearer, i, false, true), list.get(i)));
        });
        return result;
    }

    /**
     * Curios ticks equipped curios itself on each entity tick. Here nothing runs until this is
     * called, and CuriosApi.tick calls it only for entities that already have an inventory.
     */
    @Override public void tick() {
        for (SlotResult r : findCurios(stack -> true)) {
            ICurio curio = curio(r.stack());
            if (curio != null) curio.curioTick(r.slotContext());
        }
    }

    private static ICurio curio(ItemStack stack) { return stack.isEmpty() ? null : CuriosCapability.ITEM.getCapability(stack, null); }
}
