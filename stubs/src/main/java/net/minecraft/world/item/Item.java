// Stand-in for Minecraft's Item (not the real class): an item kind with default components and the use hooks.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new java.util.HashMap<>();
    private final Map<DataComponentType<?>, Object> components;
    private final int maxStackSize;
    private final int maxDamage;
    private final ResourceKey<Item> id;
    private final String descriptionId;
    private final Item craftingRemainingItem;

    /**
     * Minecraft's constructor fails when the properties carry no id, but this stub allows that and
     * getId falls back to the registry key.
     */
    public Item(Properties properties) {
        this.components = new LinkedHashMap<>(properties.components);
        this.maxDamage = properties.maxDamage;
        this.maxStackSize = properties.maxDamage > 0 ? 1 : properties.maxStackSize;
        this.id = properties.id;
        this.descriptionId = properties.descriptionId;
        this.craftingRemainingItem = properties.craftingRemainingItem;
    }

    public Item asItem() { return this; }
    public ItemStack getCraftingRemainder() { return craftingRemainingItem == null ? ItemStack.EMPTY : new ItemStack(craftingRemainingItem); }

    public Identifier getId() {
        if (id != null) return id.identifier();
        return BuiltInRegistries.ITEM.getKey(this);
    }

    /**
     * Minecraft returns a holder made along with the item, even before registration, but this stub
     * looks the item up by id and throws if it is not registered.
     */
    public Holder.Reference<Item> builtInRegistryHolder() {
        return BuiltInRegistries.ITEM.get(getId()).orElseThrow(() -> new IllegalStateException(this + " is not registered"));
    }

    public Map<DataComponentType<?>, Object> components() { return components; }
    public int getDefaultMaxStackSize() { return maxStackSize; }
    public int getMaxDamage() { return maxDamage; }

    public String getDescriptionId() {
        if (descriptionId != null) return descriptionId;
        Identifier key = getId();
        return key == null ? "item.unregistered" : "item." + key.getNamespace() + "." + key.getPath().replace('/', '.');
    }

    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }
    public Component getName() { return Component.translatable(getDescriptionId()); }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        // Minecraft's use also swaps a swappable equippable item into its slot, but this stub
        // handles only consumables.
        if (consumable != null) return consumable.startConsuming(player, stack, hand);
        return InteractionResult.PASS;
    }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) { return InteractionResult.PASS; }
    public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {}
    public float getAttackDamageBonus(Entity target, float damage, DamageSource damageSource) { return 0.0F; }
    /**
     * Minecraft glints an enchanted stack by default, but this stub never glints.
     */
    public boolean isFoil(ItemStack stack) { return false; }
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        Consumable c = stack.get(DataComponents.CONSUMABLE);
        return c != null ? c.consumeTicks() : 0;
    }
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        Consumable c = stack.get(DataComponents.CONSUMABLE);
        return c != null ? c.animation() : ItemUseAnimation.NONE;
    }
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        Consumable c = stack.get(DataComponents.CONSUMABLE);
        return c != null ? c.onConsume(level, entity, stack) : stack;
    }
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipAdder, TooltipFlag flag) {}

    @Override public String toString() { Identifier k = getId(); return k == null ? super.toString() : k.toString(); }

    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
        int maxStackSize = 64;
        int maxDamage;
        ResourceKey<Item> id;
        String descriptionId;
        Item craftingRemainingItem;
        EntityType<?> spawnEggType;

        public Properties() {}
        public Properties spawnEgg(EntityType<?> type) { this.spawnEggType = type; return this; }

        public <T> Properties component(DataComponentType<T> type, T value) {
            if (value == null) components.remove(type); else components.put(type, value);
            return this;
        }
        public Properties stacksTo(int max) { this.maxStackSize = max; return this; }
        public Properties durability(int max) { this.maxDamage = max; this.maxStackSize = 1; return this; }
        public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }
        public Properties craftRemainder(Item item) { this.craftingRemainingItem = item; return this; }
        public Properties food(FoodProperties food) { return food(food, Consumable.defaultFood().build()); }
        public Properties food(FoodProperties food, Consumable consumable) {
            component(DataComponents.FOOD, food);
            return component(DataComponents.CONSUMABLE, consumable);
        }
        /**
         * Minecraft's tool properties also set tool, attribute, enchantable and repairable
         * components, but here only durability is set and the damage and speed arguments are
         * ignored.
         */
        public Properties sword(ToolMaterial material, float attackDamage, float attackSpeed) { return durability(material.durability()); }
        public Properties pickaxe(ToolMaterial material, float attackDamage, float attackSpeed) { return durability(material.durability()); }
        /**
         * Minecraft stores the rarity as a component, but this stub ignores it.
         */
        public Properties rarity(Rarity rarity) { return this; }
        public Properties useItemDescriptionPrefix() { return this; }
    }

    public interface TooltipContext {
        TooltipContext EMPTY = of((HolderLookup.Provider) null);

        HolderLookup.Provider registries();
        default float tickRate() { return 20.0F; }
        default Level level() { return null; }

        static TooltipContext of(HolderLookup.Provider registries) { return () -> registries; }

        static TooltipContext of(Level level) {
            if (level == null) return EMPTY;
            return new TooltipContext() {
                @Override public HolderLookup.Provider registries() { return level.registryAccess(); }
                @Override public Level level() { return level; }
            };
        }
    }
}
