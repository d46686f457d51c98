/*
 * Runs a lava-fuelled furnace block entity that smelts each of two input slots on its own and also
 * fuses the pair through a combination recipe, with all results going into one shared output slot.
 * The static tick refuels from the fuel slot, scales all three cook totals from the last player's
 * skills and nearby runestones, and then runs the two slots and the combination in that order,
 * each with its own progress counter. It spends one fuel tick last and flips the block's LIT state
 * only when lit-ness changes. The data view exposes the eight counters to a menu, and save, load
 * and the update tag carry inventory and progress.
 */
package net.daldano.gryphonexpansion.blockentity;

import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.util.GeckoLibUtil;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.block.GryphoneerForgeBlock;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.recipe.GryphoneerForgeCombinationRecipe;
import net.daldano.gryphonexpansion.recipe.GryphoneerForgeCombinationRecipeInput;
import net.daldano.gryphonexpansion.recipe.ModRecipeTypes;
import net.daldano.gryphonexpansion.runestone.RunestonePassives;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Block entity that backs the Gryphoneer's Forge block. It holds an inventory of two input
 * slots, a fuel slot, and an output slot.
 *
 * <p>The Forge burns Lava Buckets only, turning each one into 20000 ticks of fuel and leaving an
 * empty bucket in {@link #SLOT_FUEL}. Each input slot is smelted on its own using smelting
 * recipes, and both inputs together can be combined via combination recipes; all results go
 * into {@link #SLOT_OUTPUT}.
 */
public class GryphoneerForgeBlockEntity extends BlockEntity implements GeoBlockEntity {
    private static final RawAnimation ON = RawAnimation.begin().thenLoop("on");
    private static final RawAnimation OFF = RawAnimation.begin().thenLoop("off");
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public static final int SLOT_INPUT_1 = 0;
    public static final int SLOT_INPUT_2 = 1;
    public static final int SLOT_FUEL = 2;
    public static final int SLOT_OUTPUT = 3;

    /**
     * Four slots indexed by the SLOT_ constants. Every content change calls setChanged so the
     * chunk is saved, which is why later code writes stacks back with setStackInSlot after
     * shrinking them.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(4) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return switch (slot) {
                case SLOT_INPUT_1, SLOT_INPUT_2 -> true;
                // Only a full lava bucket is accepted as fuel. The empty bucket that tick leaves
                // behind stays in this slot until it is taken out.
                case SLOT_FUEL -> stack.is(Items.LAVA_BUCKET);
                // The output refuses insertion through the handler. The forge fills it itself with
                // setStackInSlot or grow.
                case SLOT_OUTPUT -> false;
                default -> true;
            };
        }
    };

    /**
     * fuelTotal starts at 1 rather than 0, presumably so a progress ratio fuelLeft / fuelTotal
     * never divides by zero before the first refuel.
     */
    int fuelLeft = 0;
    int fuelTotal = 1;

    int cookTime0 = 0;
    /**
     * The cook totals are not saved. tick recomputes all three every server tick from the player
     * and runestone multiplier, so these 200 values only matter until the first tick.
     */
    int cookTimeTotal0 = 200;
    int cookTime1 = 0;
    int cookTimeTotal1 = 200;
    int comboCookTime = 0;
    int comboCookTimeTotal = 200;

    /** 0-1 for fuel, 2-5 for the two smelting slots, 6-7 for the combination recipe */
    public final ContainerData data = new ContainerData() {
        @Override
        public int get(int i) {
            return switch (i) {
                case 0 -> fuelLeft;
                case 1 -> fuelTotal;
                case 2 -> cookTime0;
                case 3 -> cookTimeTotal0;
                case 4 -> cookTime1;
                case 5 -> cookTimeTotal1;
                case 6 -> comboCookTime;
                case 7 -> comboCookTimeTotal;
                default -> 0;
            };
        }

        @Override
        public void set(int i, int v) {
            switch (i) {
                case 0 -> fuelLeft = v;
                case 1 -> fuelTotal = v;
                case 2 -> cookTime0 = v;
                case 3 -> cookTimeTotal0 = v;
                case 4 -> cookTime1 = v;
                case 5 -> cookTimeTotal1 = v;
                case 6 -> comboCookTime = v;
                case 7 -> comboCookTimeTotal = v;
                default -> {}
            }
        }

        @Override
        public int getCount() {
            return 8;
        }
    };

    /**
     * Only the UUID is kept, so the player is looked up again each tick. If that player is not in
     * the level, resolveLastPlayer yields null and the skill effects are asked about a null
     * player.
     */
    @Nullable private UUID lastPlayerId;

    /**
     * 0.005 is a 1-in-200 chance per lead ore smelted.
     */
    private static final float LEAD_TO_GOLD_CHANCE = 0.005F;

    public GryphoneerForgeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GRYPHONEER_FORGE.get(), pos, state);
    }

    public void setLastPlayer(Player player) {
        this.lastPlayerId = player.getUUID();
    }

    @Nullable
    private Player resolveLastPlayer(Level level) {
        return lastPlayerId == null ? null : level.getPlayerByUUID(lastPlayerId);
    }

    public static <T extends BlockEntity> void tick(Level level, BlockPos pos, BlockState state, T be) {
        // The generic signature lets this serve as a ticker for any block entity type. Anything
        // that is not a forge is ignored, and clients do nothing because all state is driven from
        // the server.
        if (!(be instanceof GryphoneerForgeBlockEntity forge)) return;
        if (level.isClientSide()) return;

        boolean wasLit = forge.fuelLeft > 0;

        // A refuel happens only once the fuel is fully spent, so a second lava bucket waits in the
        // slot rather than stacking its time onto the remainder.
        if (forge.fuelLeft == 0) {
            ItemStack fuel = forge.inventory.getStackInSlot(SLOT_FUEL);
            if (fuel.is(Items.LAVA_BUCKET)) {
                forge.inventory.setStackInSlot(SLOT_FUEL, new ItemStack(Items.BUCKET));
                forge.fuelLeft = 20000;
                forge.fuelTotal = 20000;
                forge.setChanged();
            }
        }

        net.minecraft.world.entity.player.Player craftingPlayer = forge.resolveLastPlayer(level);
        float cookMultiplier = SkillEffects.forgeCookTimeMultiplier(craftingPlayer);
        float runestoneBonus = (float) RunestonePassives.nearbyStationSpeedBonus(level, pos, true);
        // A runestone bonus lowers the multiplier but is floored at 0.1. For example, multiplier
        // 1.0 with bonus 0.25 gives Math.round(200 * 0.75) = 150 ticks, while a bonus of 0.95
        // still gives 200 * 0.1 = 20 ticks.
        cookMultiplier *= Math.max(0.1f, 1.0f - runestoneBonus);
        forge.cookTimeTotal0 = Math.round(200 * cookMultiplier);
        forge.cookTimeTotal1 = Math.round(200 * cookMultiplier);
        forge.comboCookTimeTotal = Math.round(200 * cookMultiplier);

        // Lit is read after refuelling, so a lava bucket inserted at zero fuel lets cooking
        // advance on this same tick.
        boolean lit = forge.fuelLeft > 0;

        // tick slot 0
        forge.tickSlot(level, SLOT_INPUT_1, lit, craftingPlayer);
        // tick slot 1
        forge.tickSlot(level, SLOT_INPUT_2, lit, craftingPlayer);
        // tick combination recipe
        forge.tickCombo(level, lit, craftingPlayer);

        // Fuel burns after the recipes run, and only while lit. Each tick the player's skill may
        // roll to skip the decrement, which stretches 20000 ticks further.
        if (lit && !SkillEffects.rollForgeFuelSave(craftingPlayer, level.getRandom())) {
            forge.fuelLeft--;
        }

        boolean isLit = forge.fuelLeft > 0;

        // Comparing against the state at entry means the block state, and with it the ON/OFF
        // animation, is updated only on a real transition, not every tick.
        if (wasLit != isLit) {
            GryphoneerForgeBlock.setLitForAllParts(level, pos, state, isLit);
        }

        forge.setChanged();
    }

    private void tickSlot(Level level, int inputSlot, boolean lit,
            @Nullable net.minecraft.world.entity.player.Player craftingPlayer) {
        ItemStack input = inventory.getStackInSlot(inputSlot);
        // The recipe is looked up anew every tick, so swapping the input item immediately changes
        // which recipe and result are checked.
        Optional<RecipeHolder<SmeltingRecipe>> recipeOpt = level.getServer().getRecipeManager()
                .getRecipeFor(RecipeType.SMELTING, new SingleRecipeInput(input), level);
        // A slot can smelt only if a recipe matches, the input is non-empty, and the assembled
        // result fits into the current output stack according to canOutput.
        boolean canSmelt = recipeOpt.isPresent() && !input.isEmpty()
                && canOutput(inventory.getStackInSlot(SLOT_OUTPUT),
                        recipeOpt.get().value().assemble(new SingleRecipeInput(input)));

        int cookTime = (inputSlot == 0) ? cookTime0 : cookTime1;
        int cookTimeTotal = (inputSlot == 0) ? cookTimeTotal0 : cookTimeTotal1;

        if (lit && canSmelt) {
            cookTime++;
            // With a total of 150, progress reaches 150 on the 150th lit tick. The smelt runs on
            // that tick and the counter restarts at 0.
            if (cookTime >= cookTimeTotal) {
                cookTime = 0;
                smelt(inputSlot, recipeOpt.get(), level, craftingPlayer);
            }
        } else if (!canSmelt) {
            cookTime = Math.max(0, cookTime - 2);
        }

        if (inputSlot == 0) {
            cookTime0 = cookTime;
        } else {
            cookTime1 = cookTime;
        }
    }

    private void tickCombo(Level level, boolean lit,
            @Nullable net.minecraft.world.entity.player.Player craftingPlayer) {
        Optional<RecipeHolder<GryphoneerForgeCombinationRecipe>> recipeOpt = level.getServer()
                .getRecipeManager()
                .getRecipeFor(ModRecipeTypes.GRYPHONEER_FORGE_COMBINATION_TYPE.get(),
                        new GryphoneerForgeCombinationRecipeInput(
                                inventory.getStackInSlot(SLOT_INPUT_1),
                                inventory.getStackInSlot(SLOT_INPUT_2)),
                        level);
        // The check uses the recipe's result item, while combine later uses assemble on the
        // current inputs.
        boolean canCombine = recipeOpt.isPresent()
                && canOutput(inventory.getStackInSlot(SLOT_OUTPUT),
                        recipeOpt.get().value().getResultItem(level.registryAccess()));

        if (lit && canCombine) {
            comboCookTime++;
            if (comboCookTime >= comboCookTimeTotal) {
                comboCookTime = 0;
                combine(recipeOpt.get(), level, craftingPlayer);
            }
        } else if (!canCombine) {
            // This uses the same rules as tickSlot: progress holds while unlit and decays by 2 per
            // tick toward 0 when no recipe fits.
            comboCookTime = Math.max(0, comboCookTime - 2);
        }
    }

    private void combine(RecipeHolder<GryphoneerForgeCombinationRecipe> holder, Level level,
            @Nullable net.minecraft.world.entity.player.Player craftingPlayer) {
        GryphoneerForgeCombinationRecipeInput input = new GryphoneerForgeCombinationRecipeInput(
                inventory.getStackInSlot(SLOT_INPUT_1),
                inventory.getStackInSlot(SLOT_INPUT_2));
        ItemStack result = holder.value().assemble(input);

        // Skill training and the bonus-yield roll need a player. Without one the plain assembled
        // result is produced.
        if (craftingPlayer != null) {
            SkillEffects.trainCounter(craftingPlayer, ModSkills.FORGE_EFFICIENCY.trainingCounterKey());
            SkillEffects.trainCounter(craftingPlayer, ModSkills.COMBO_MASTERY.trainingCounterKey());
            // The bonus doubles the result only if the doubled stack still fits. For example, 2
            // items become 4 when the output holds 60 of the same item with a max stack size of
            // 64, but stay 2 when it holds 61.
            if (SkillEffects.rollComboBonusYield(craftingPlayer, level.getRandom())
                    && canOutput(inventory.getStackInSlot(SLOT_OUTPUT),
                            result.copyWithCount(result.getCount() * 2))) {
                result.grow(result.getCount());
            }
        }

        ItemStack output = inventory.getStackInSlot(SLOT_OUTPUT);
        // An empty output gets a copy, so the output slot never shares the result stack instance.
        if (output.isEmpty()) {
            inventory.setStackInSlot(SLOT_OUTPUT, result.copy());
        } else {
            output.grow(result.getCount());
        }

        // consume one of each input
        ItemStack in1 = inventory.getStackInSlot(SLOT_INPUT_1);
        in1.shrink(1);
        inventory.setStackInSlot(SLOT_INPUT_1, in1);

        ItemStack in2 = inventory.getStackInSlot(SLOT_INPUT_2);
        in2.shrink(1);
        inventory.setStackInSlot(SLOT_INPUT_2, in2);
    }

    private void smelt(int inputSlot, RecipeHolder<SmeltingRecipe> holder, Level level,
            @Nullable net.minecraft.world.entity.player.Player craftingPlayer) {
        if (craftingPlayer != null) {
            SkillEffects.trainCounter(craftingPlayer, ModSkills.FORGE_EFFICIENCY.trainingCounterKey());
        }

        ItemStack input = inventory.getStackInSlot(inputSlot);

        // Only the two lead ore block items can transmute. The roll happens per smelt, before the
        // recipe result is built.
        boolean isLead = input.is(ModBlocks.LEAD_ORE.get().asItem())
                || input.is(ModBlocks.LEAD_DEEPSLATE_ORE.get().asItem());
        boolean transmuted = isLead
                && level.getRandom().nextFloat() < LEAD_TO_GOLD_CHANCE;

        ItemStack result = transmuted
                ? new ItemStack(Items.GOLD_NUGGET)
                : holder.value().assemble(new SingleRecipeInput(input));

        ItemStack output = inventory.getStackInSlot(SLOT_OUTPUT);
        // A recipe result that does not fit is simply not produced, and the input is still
        // consumed below. A transmuted nugget that does not fit is spawned in the world instead.
        if (canOutput(output, result)) {
            if (output.isEmpty()) {
                inventory.setStackInSlot(SLOT_OUTPUT, result.copy());
            } else {
                output.grow(result.getCount());
            }
        } else if (transmuted) {
            // output is blocked: drop the transmuted nugget into the world, marked with a
            // "LeadToGold" custom data tag
            ItemStack tagged = result.copy();
            CompoundTag tag = new CompoundTag();
            tag.putBoolean("LeadToGold", true);
            tagged.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
            // The drop is placed at the centre of the forge's block position.
            Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5,
                    worldPosition.getZ() + 0.5, tagged);
        }

        input.shrink(1);
        inventory.setStackInSlot(inputSlot, input);
    }

    /**
     * A result fits if it is non-empty and either the output is empty or it holds the same item
     * with room for the combined count. For example, 63 + 1 fits into a stack of max size 64, but
     * 64 + 1 does not.
     */
    private static boolean canOutput(ItemStack existing, ItemStack result) {
        if (result.isEmpty()) return false;
        if (existing.isEmpty()) return true;
        if (!ItemStack.isSameItem(existing, result)) return false;
        return existing.getCount() + result.getCount() <= existing.getMaxStackSize();
    }

    public void dropContents() {
        // Without a level there is nowhere to spawn items. Otherwise every non-empty slot,
        // including any leftover empty bucket, is dropped at the block's corner coordinates.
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
        // Only progress counters and fuel values are written. The three cook totals are rebuilt by
        // tick.
        inventory.serialize(tag.child("inventory"));
        tag.putInt("fuelLeft", fuelLeft);
        tag.putInt("fuelTotal", fuelTotal);
        tag.putInt("cookTime0", cookTime0);
        tag.putInt("cookTime1", cookTime1);
        tag.putInt("comboCookTime", comboCookTime);
    }

    @Override
    public void loadAdditional(ValueInput tag) {
        super.loadAdditional(tag);
        tag.child("inventory").ifPresent(inventory::deserialize);
        fuelLeft = tag.getIntOr("fuelLeft", 0);
        // A missing fuelTotal loads as 0, unlike the field's initial 1, until the next refuel sets
        // it.
        fuelTotal = tag.getIntOr("fuelTotal", 0);
        cookTime0 = tag.getIntOr("cookTime0", 0);
        cookTime1 = tag.getIntOr("cookTime1", 0);
        comboCookTime = tag.getIntOr("comboCookTime", 0);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Clients receive the same custom data as a save, meaning the inventory and counters, both
        // on chunk load and through the packet below.
        return saveCustomOnly(registries);
    }

    @Override
    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The animation follows the block's LIT property, which tick switches through
        // setLitForAllParts, so the client needs no fuel values to pick between looping on and
        // off.
        controllers.add(new AnimationController<>("main", state -> state
                .setAndContinue(getBlockState().getValue(GryphoneerForgeBlock.LIT) ? ON : OFF)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
