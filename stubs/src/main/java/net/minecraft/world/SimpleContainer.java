// Stand-in for Minecraft's SimpleContainer (not the real class): keeps its stacks in a list.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final int size;
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) { this.size = size; this.items = NonNullList.withSize(size, ItemStack.EMPTY); }
    public SimpleContainer(ItemStack... stacks) { this(stacks.length); for (int i = 0; i < stacks.length; i++) items.set(i, stacks[i]); }

    @Override public int getContainerSize() { return size; }
    @Override public boolean isEmpty() { for (ItemStack s : items) if (!s.isEmpty()) return false; return true; }
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < size ? items.get(slot) : ItemStack.EMPTY; }
    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack s = getItem(slot);
        if (s.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack r = s.split(amount);
        setChanged();
        return r;
    }
    @Override public ItemStack removeItemNoUpdate(int slot) { ItemStack s = getItem(slot); items.set(slot, ItemStack.EMPTY); return s; }
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); setChanged(); }
    /**
     * Empty in this stub, so nothing hears of changes; Minecraft's SimpleContainer calls each
     * registered ContainerListener here.
     */
    @Override public void setChanged() {}
    @Override public boolean stillValid(Player player) { return true; }
    @Override public void clearContent() { for (int i = 0; i < size; i++) items.set(i, ItemStack.EMPTY); setChanged(); }
    public List<ItemStack> getItems() { return items; }
    public ItemStack addItem(ItemStack stack) {
        ItemStack rest = stack.copy();
        // One pass puts the rest into the first empty or matching slot it meets; Minecraft first
        // tops up matching stacks, then fills empty slots.
        for (int i = 0; i < size && !rest.isEmpty(); i++) {
            ItemStack cur = items.get(i);
            if (cur.isEmpty()) { items.set(i, rest.copy()); rest.setCount(0); }
            else if (ItemStack.isSameItemSameComponents(cur, rest)) {
                int move = Math.min(rest.getCount(), cur.getMaxStackSize() - cur.getCount());
                if (move > 0) { cur.grow(move); rest.shrink(move); }
            }
        }
        setChanged();
        return rest.isEmpty() ? ItemStack.EMPTY : rest;
    }
    public List<ItemStack> removeAllItems() {
        List<ItemStack> out = new ArrayList<>();
        for (int i = 0; i < size; i++) if (!items.get(i).isEmpty()) { out.add(items.get(i)); items.set(i, ItemStack.EMPTY); }
        return out;
    }
}
