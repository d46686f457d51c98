// Stand-in for Minecraft's Player (not the real class): inventory, abilities, open menu, item pickup and drop, mining speed.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Holds the player's inventory, abilities, food, experience and open menu. openMenu swaps
 * containerMenu away from inventoryMenu, while closeContainer and tick switch it back. Creative
 * state is read from the abilities rather than from a game mode.
 */
public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final String name;
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    protected int containerCounter;
    public int experienceLevel, totalExperience;
    public float experienceProgress;

    protected Player(Level level, UUID uuid, String name) {
        super(EntityTypes.PLAYER, level);
        this.uuid = uuid;
        this.name = name;
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
        this.containerMenu = inventoryMenu;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1);
    }
    public String getPlainName() { return name; }
    @Override
    public Component getName() { return Component.literal(name); }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    /**
     * Reads the instabuild flag here, while the game decides this from the player's game mode.
     */
    public boolean isCreative() { return abilities.instabuild; }
    /**
     * Always false in this stub, unlike the game, where it follows the game mode.
     */
    @Override
    public boolean isSpectator() { return false; }
    public boolean hasInfiniteMaterials() { return abilities.instabuild; }
    private final net.minecraft.world.food.FoodData foodData = new net.minecraft.world.food.FoodData();
    public net.minecraft.world.food.FoodData getFoodData() { return foodData; }
    public boolean canEat(boolean canAlwaysEat) { return abilities.invulnerable || canAlwaysEat || foodData.needsFood(); }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    public void giveExperienceLevels(int levels) { experienceLevel = Math.max(0, experienceLevel + levels); if (experienceLevel == 0) experienceProgress = 0; }
    public int getXpNeededForNextLevel() { return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9 : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2; }
    public void giveExperiencePoints(int points) {
        points = net.minecraft.world.entity.EntityHooks.xpChange(this, points);
        experienceProgress += (float) points / getXpNeededForNextLevel();
        totalExperience = Math.max(0, totalExperience + points);
        while (experienceProgress < 0.0F) {
            float f = experienceProgress * getXpNeededForNextLevel();
            if (experienceLevel > 0) { giveExperienceLevels(-1); experienceProgress = 1.0F + f / getXpNeededForNextLevel(); }
            else { giveExperienceLevels(-1); experienceProgress = 0.0F; }
        }
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
            giveExperienceLevels(1);
            experienceProgress /= getXpNeededForNextLevel();
        }
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) { return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot); }
    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) { ItemStack old = inventory.setSelectedItem(stack); onEquipItem(slot, old, stack); }
        else super.setItemSlot(slot, stack);
    }
    public boolean isHolding(Item item) { return getMainHandItem().is(item) || getOffhandItem().is(item); }
    public boolean isHolding(java.util.function.Predicate<ItemStack> test) { return test.test(getMainHandItem()) || test.test(getOffhandItem()); }

    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        menuTitle = provider.getDisplayName();
        return OptionalInt.of(containerCounter);
    }
    private Component menuTitle = Component.empty();
    public Component menuTitle() { return menuTitle; }
    private net.minecraft.network.RegistryFriendlyByteBuf menuExtraData;
    public OptionalInt openMenu(MenuProvider provider, java.util.function.Consumer<net.minecraft.network.RegistryFriendlyByteBuf> extraDataWriter) {
        OptionalInt id = openMenu(provider);
        if (id.isPresent()) {
            menuExtraData = new net.minecraft.network.RegistryFriendlyByteBuf(io.netty.buffer.Unpooled.buffer(), level().registryAccess());
            extraDataWriter.accept(menuExtraData);
        }
        return id;
    }
    public net.minecraft.network.RegistryFriendlyByteBuf menuExtraData() { return menuExtraData; }
    public void closeContainer() {
        if (containerMenu != inventoryMenu) containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    public ItemEntity drop(ItemStack stack, boolean throwRandomly) { return drop(stack, throwRandomly, false); }
    public ItemEntity drop(ItemStack stack, boolean throwRandomly, boolean retainOwnership) {
        // With throwRandomly set, the item gets no motion at all, while the game throws it in a
        // random direction.
        if (stack.isEmpty() || !(level() instanceof ServerLevel sl)) return null;
        ItemEntity item = new ItemEntity(sl, getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (!throwRandomly) {
            net.minecraft.world.phys.Vec3 l = getLookAngle();
            item.setDeltaMovement(l.x * 0.3, l.y * 0.3 + 0.1, l.z * 0.3);
        }
        sl.addFreshEntity(item);
        return item;
    }

    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        InteractionResult cancel = net.minecraft.world.entity.EntityHooks.entityInteract(this, target, hand);
        if (cancel != null) return cancel;
        InteractionResult result = target.interact(this, hand);
        if (result.consumesAction()) return result;
        // What the entity left alone goes to the held item, as vanilla's interactOn does.
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && target instanceof LivingEntity living) {
            result = stack.getItem().interactLivingEntity(stack, this, living, hand);
            if (result.consumesAction()) return result;
        }
        return InteractionResult.PASS;
    }
    // NeoForge's mining speed: the bare-hand speed 1 (tools are not modelled), then the BreakSpeed event; -1 when cancelled.
    public float getDigSpeed(net.minecraft.world.level.block.state.BlockState state, @org.jetbrains.annotations.Nullable net.minecraft.core.BlockPos pos) {
        var event = net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerEvent.BreakSpeed(this, state, 1.0F, pos));
        return event.isCanceled() ? -1 : event.getNewSpeed();
    }
    /**
     * Deals only the attack damage attribute, without the critical hits, enchantment bonuses,
     * knockback or sweep that the game's attack adds.
     */
    public void attack(Entity target) {
        if (!target.isAttackable() || !(level() instanceof ServerLevel sl)) return;
        float dmg = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        DamageSource source = damageSources().playerAttack(this);
        if (target.hurtServer(sl, source, dmg)) {
            setLastHurtMob(target);
            ItemStack weapon = getMainHandItem();
            if (target instanceof LivingEntity living && !weapon.isEmpty()) weapon.getItem().hurtEnemy(weapon, living, this);
        }
    }

    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        return super.isInvulnerableTo(level, source) || abilities.invulnerable && !source.is(net.minecraft.world.damagesource.DamageTypes.FELL_OUT_OF_WORLD) && !source.is(net.minecraft.world.damagesource.DamageTypes.GENERIC_KILL);
    }
    @Override
    protected void tickDeath() { deathTime++; }
    public void respawn() { if (isDeadOrDying()) { setHealth(getMaxHealth()); deathTime = 0; dead = false; setPose(net.minecraft.world.entity.Pose.STANDING); } }
    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide() && containerMenu != null && containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
        if (isAlive() && !isSpectator()) {
            List<ItemEntity> items = level().getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(1.0, 0.5, 1.0), e -> !e.isRemoved());
            for (ItemEntity item : items) item.playerTouch(this);
        }
    }
    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putInt("XpLevel", experienceLevel);
        out.putInt("XpTotal", totalExperience);
        out.putFloat("XpP", experienceProgress);
        out.putInt("SelectedItemSlot", inventory.getSelectedSlot());
    }
    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        experienceLevel = in.getIntOr("XpLevel", 0);
        totalExperience = in.getIntOr("XpTotal", 0);
        experienceProgress = in.getFloatOr("XpP", 0.0F);
        inventory.setSelectedSlot(in.getIntOr("SelectedItemSlot", 0));
    }
}
