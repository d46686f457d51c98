package net.daldano.gryphonexpansion.blockentity;

import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.util.GeckoLibUtil;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.recipe.AetherAltarRecipe;
import net.daldano.gryphonexpansion.recipe.AlchemyRecipeInput;
import net.daldano.gryphonexpansion.recipe.ModRecipeTypes;
import net.daldano.gryphonexpansion.runestone.RunestoneGamble;
import net.daldano.gryphonexpansion.runestone.RunestonePassives;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Block entity behind the Aether Altar: five input slots around a result slot, plus a fuel slot.
 *
 * <p>A bucket of aetherium in the fuel slot fills the altar's tank to {@link #MAX_FUEL} once the
 * tank is empty, leaving the empty bucket behind. While the inputs match an altar recipe and the
 * result fits, each tick advances the craft and burns one unit of fuel. The
 * {@value RunestoneGamble#GAMBLE_RECIPE_ID} recipe yields a rolled runestone instead of its
 * listed result.
 */
public class AetherAltarBlockEntity extends BlockEntity implements GeoBlockEntity {
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /** Slots 0-4 are inputs. */
    public static final int INPUT_SLOTS = 5;
    public static final int SLOT_RESULT = 5;
    public static final int SLOT_FUEL = 6;

    /** One bucket fills the tank; AetherAltarMenu shows the meter against the same value. */
    public static final int MAX_FUEL = 9600;
    /** Base ticks per craft, before the runestone bonus. */
    public static final int CRAFT_TIME_TOTAL = 200;

    /**
     * Slot layout: 0-4 inputs, 5 result, 6 fuel. The tick writes results straight into the
     * result slot with setStackInSlot.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(7) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return switch (slot) {
                case SLOT_RESULT -> false;
                // Only aetherium buckets are fuel, matching the refuel check in tick.
                case SLOT_FUEL -> stack.is(ModItems.BUCKET_OF_AETHERIUM.get());
                default -> true;
            };
        }
    };

    private int craftTime = 0;
    private int fuel = 0;
    /** Recomputed from the runestone bonus on every craftable tick, so it is not saved. */
    private int craftTimeTotal = CRAFT_TIME_TOTAL;

    /** 0 is craft time, 1 fuel, 2 the craft's total time, the order AetherAltarMenu reads. */
    public final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> craftTime;
                case 1 -> fuel;
                case 2 -> craftTimeTotal;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                case 0 -> craftTime = value;
                case 1 -> fuel = value;
                case 2 -> craftTimeTotal = value;
                default -> {}
            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    };

    public AetherAltarBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.AETHER_ALTAR.get(), pos, state);
    }

    /**
     * Order: refuel, then look up the recipe, then advance the craft and burn fuel. A fresh bucket
     * therefore crafts on the tick it is poured in.
     */
    public static <T extends BlockEntity> void tick(Level level, BlockPos pos, BlockState state, T be) {
        if (!(be instanceof AetherAltarBlockEntity altar) || !(level instanceof ServerLevel serverLevel)) return;

        if (altar.fuel == 0 && altar.inventory.getStackInSlot(SLOT_FUEL).is(ModItems.BUCKET_OF_AETHERIUM.get())) {
            altar.inventory.setStackInSlot(SLOT_FUEL, new ItemStack(Items.BUCKET));
            altar.fuel = MAX_FUEL;
        }

        RecipeHolder<AetherAltarRecipe> recipe = altar.findRecipe(serverLevel);
        // Room is checked against the listed result. Runestones stack to 1, so the gamble needs an
        // empty result slot.
        boolean canCraft = recipe != null && altar.fuel > 0
                && canOutput(altar.inventory.getStackInSlot(SLOT_RESULT),
                        recipe.value().getResultItem(level.registryAccess()));

        if (canCraft) {
            // Nearby runestone bonuses shorten the craft, never below 10% of the base time.
            float runestoneBonus = (float) RunestonePassives.nearbyStationSpeedBonus(level, pos, false);
            altar.craftTimeTotal = Math.round(CRAFT_TIME_TOTAL * Math.max(0.1F, 1.0F - runestoneBonus));
            altar.craftTime++;
            altar.fuel--;
            if (altar.craftTime >= altar.craftTimeTotal) {
                altar.craftTime = 0;
                altar.craft(serverLevel, recipe);
            }
        } else {
            // Without a valid craft, progress drains two ticks per tick down to zero.
            altar.craftTime = Math.max(0, altar.craftTime - 2);
        }
        altar.setChanged();
    }

    @Nullable
    private RecipeHolder<AetherAltarRecipe> findRecipe(ServerLevel level) {
        return level.recipeAccess()
                .getRecipeFor(ModRecipeTypes.AETHER_ALTAR_TYPE.get(), snapshotInput(), level)
                .orElse(null);
    }

    /** The five input slots, empty ones included. */
    private AlchemyRecipeInput snapshotInput() {
        List<ItemStack> items = new ArrayList<>(INPUT_SLOTS);
        for (int i = 0; i < INPUT_SLOTS; i++) {
            items.add(inventory.getStackInSlot(i));
        }
        return new AlchemyRecipeInput(items);
    }

    private void craft(ServerLevel level, RecipeHolder<AetherAltarRecipe> holder) {
        // Only the path is compared, as in the JEI category.
        ItemStack result = holder.id().identifier().getPath().equals(RunestoneGamble.GAMBLE_RECIPE_ID)
                ? RunestoneGamble.roll(level.getRandom())
                : holder.value().assemble(snapshotInput());
        // One item from each input slot; empty slots yield nothing.
        for (int i = 0; i < INPUT_SLOTS; i++) {
            inventory.extractItem(i, 1, false);
        }
        ItemStack output = inventory.getStackInSlot(SLOT_RESULT);
        if (output.isEmpty()) {
            inventory.setStackInSlot(SLOT_RESULT, result);
        } else {
            output.grow(result.getCount());
            inventory.setStackInSlot(SLOT_RESULT, output);
        }
    }

    /**
     * isSameItem compares only the item, so a merged stack keeps the components of the existing
     * one. An empty result never counts as outputtable.
     */
    private static boolean canOutput(ItemStack existing, ItemStack result) {
        if (result.isEmpty()) return false;
        if (existing.isEmpty()) return true;
        if (!ItemStack.isSameItem(existing, result)) return false;
        return existing.getCount() + result.getCount() <= existing.getMaxStackSize();
    }

    public void dropContents() {
        if (level == null) return;
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.isEmpty()) {
                Containers.dropItemStack(level, worldPosition.getX(), worldPosition.getY(),
                        worldPosition.getZ(), stack);
            }
        }
    }

    /** Runs on any removal of the block, while this block entity still stands, so the contents drop. */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        dropContents();
    }

    @Override
    protected void saveAdditional(ValueOutput tag) {
        super.saveAdditional(tag);
        inventory.serialize(tag.child("inventory"));
        tag.putInt("craftTime", craftTime);
        tag.putInt("fuel", fuel);
    }

    @Override
    public void loadAdditional(ValueInput tag) {
        super.loadAdditional(tag);
        tag.child("inventory").ifPresent(inventory::deserialize);
        craftTime = tag.getIntOr("craftTime", 0);
        fuel = tag.getIntOr("fuel", 0);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveCustomOnly(registries);
    }

    @Override
    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // setAndContinue keeps the idle loop playing.
        controllers.add(new AnimationController<>("idle", animState -> animState.setAndContinue(IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
