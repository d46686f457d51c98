package net.daldano.gryphonexpansion.blockentity;

import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.recipe.AlchemyRecipeInput;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Block entity for the Alchemical Fragmentation Table.
 *
 * <p>Slot layout (22 total):
 * <ul>
 *   <li>Slots 0-5:  Synthesis process inputs (6 slots)</li>
 *   <li>Slot 6:     Synthesis result (output only)</li>
 *   <li>Slots 7-15: Fragmentation process inputs (9 slots)</li>
 *   <li>Slots 16-21: Fragmentation outputs (6 slots)</li>
 * </ul>
 *
 * <p>The two modes never interfere with each other: the synthesis slots and
 * result are separate from the fragmentation input/output slots.
 *
 * <p>Both recipe modes craft in a base of 40 ticks with a particle animation.
 */
public class AlchemyTableBlockEntity extends BlockEntity implements GeoBlockEntity {

    // -------------------------------------------------------------------------
    // Geckolib
    // -------------------------------------------------------------------------
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    // -------------------------------------------------------------------------
    // Mode constants
    // -------------------------------------------------------------------------
    public static final int MODE_SYNTHESIS = 0;
    public static final int MODE_FRAGMENTATION = 1;

    // -------------------------------------------------------------------------
    // Slot index constants
    // -------------------------------------------------------------------------
    /** First slot used by the synthesis recipe inputs. */
    public static final int SYN_PROCESS_START = 0;
    /** Last slot used by the synthesis recipe inputs (inclusive). */
    public static final int SYN_PROCESS_END = 5;
    /** The synthesis result slot. */
    public static final int SYN_RESULT = 6;

    /** First fragmentation input slot. */
    public static final int FRAG_INPUT_START = 7;
    /** Last fragmentation input slot (inclusive). */
    public static final int FRAG_INPUT_END = 15;
    /** First fragmentation output slot. */
    public static final int FRAG_OUTPUT_START = 16;
    /** Last fragmentation output slot (inclusive). */
    public static final int FRAG_OUTPUT_END = 21;

    /** Total number of item slots in the block. */
    public static final int SLOT_COUNT = 22;

    /** Base ticks to complete a single synthesis or fragmentation craft operation. */
    public static final int CRAFT_TIME_TOTAL = 40;

    /**
     * Recipe ID (under the {@code synthesis} category) that uses the
     * "chance‑based failure" behaviour (90 % success, 10 % failure).
     */
    private static final String SERUM_SYNTHESIS_RECIPE_ID = "synthesis/serum";
    /**
     * This fixed chance replaces the skill-based roll for the serum recipe only.
     */
    private static final float SERUM_SYNTHESIS_SUCCESS_CHANCE = 0.90F;

    // -------------------------------------------------------------------------
    // Inventory — 22 slots
    // -------------------------------------------------------------------------
    public final ItemStackHandler inventory = new ItemStackHandler(SLOT_COUNT) {
        // Marks the block dirty so inventory changes are saved.
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }

        // This only governs insertion. setStackInSlot does not consult it, which is how the table
        // fills its own output slots.
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // SYN_RESULT (slot 6) and FRAG_OUTPUT_* (slots 16-21) are output-only
            // for both automation and manual insertion.
            return slot != SYN_RESULT && !(slot >= FRAG_OUTPUT_START && slot <= FRAG_OUTPUT_END);
        }
    };

    // -------------------------------------------------------------------------
    // Persisted state
    // -------------------------------------------------------------------------
    private int mode = MODE_SYNTHESIS;
    private int craftTime = 0;
    /**
     * Effective total craft time (ticks) after nearby runestone speed bonuses.
     * Recalculated each tick while a craft is possible.
     */
    private int effectiveCraftTimeTotal = CRAFT_TIME_TOTAL;

    /**
     * UUID of the player who most recently interacted with this table.
     * Not persisted (only needed for the current crafting session).
     */
    @Nullable
    private java.util.UUID lastPlayerId;

    // -------------------------------------------------------------------------
    // ContainerData — 3 ints synced to client
    // -------------------------------------------------------------------------
    public final ContainerData data = new ContainerData() {
        // Index 0 is mode, 1 is craftTime, and 2 is the effective total. Unknown indices read as
        // 0, and the count must stay at 3.
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> mode;
                case 1 -> craftTime;
                case 2 -> effectiveCraftTimeTotal;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            // Writes arrive here on the receiving side of the container sync; unknown indices are
            // ignored.
            if (index == 0) mode = value;
            else if (index == 1) craftTime = value;
            else if (index == 2) effectiveCraftTimeTotal = value;
        }

        @Override
        public int getCount() { return 3; }
    };

    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------
    public AlchemyTableBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ALCHEMY_TABLE.get(), pos, state);
    }

    // -------------------------------------------------------------------------
    // Mode helpers
    // -------------------------------------------------------------------------
    public int getMode() { return mode; }

    public void toggleMode() {
        mode = (mode == MODE_SYNTHESIS) ? MODE_FRAGMENTATION : MODE_SYNTHESIS;
        // Progress is reset so a partial craft in one mode cannot finish in the other.
        craftTime = 0;
        setChanged();
    }

    /** Records which player last interacted with this block. */
    public void setLastPlayer(Player player) {
        this.lastPlayerId = player.getUUID();
    }

    @Nullable
    private Player resolveLastPlayer(Level level) {
        return lastPlayerId == null ? null : level.getPlayerByUUID(lastPlayerId);
    }

    // -------------------------------------------------------------------------
    // Tick
    // -------------------------------------------------------------------------
    public static <T extends BlockEntity> void tick(Level level, BlockPos pos, BlockState state, T be) {
        // The generic ticker may hand over other block entity types; those are ignored.
        if (!(be instanceof AlchemyTableBlockEntity table)) return;
        // This must stay ahead of the recipe checks, because they cast the level to ServerLevel.
        if (level.isClientSide()) return;

        boolean canCraft = (table.mode == MODE_SYNTHESIS)
                ? table.findSynthesisRecipe(level) != null
                : table.canCraftFragmentation(level);

        if (canCraft) {
            // Nearby runestone speed bonus shortens the craft, down to at most 10% of the base time.
            float runestoneBonus = (float) net.daldano.gryphonexpansion.runestone.RunestonePassives.nearbyStationSpeedBonus(level, pos, false);
            // Nearby runestone bonuses shorten the craft but never below 10% of the base time. For
            // example, a bonus of 0.25 gives round(40 * 0.75) = 30 ticks, and a bonus of 0.9 or
            // more gives 4 ticks. The value is recomputed every craftable tick, so a bonus that
            // changes mid-craft changes the finish line.
            table.effectiveCraftTimeTotal = Math.round(CRAFT_TIME_TOTAL * Math.max(0.1F, 1.0F - runestoneBonus));

            table.craftTime++;

            // Ambient particles are sent only every fourth game tick.
            if (level instanceof ServerLevel sl && (level.getGameTime() % 4 == 0)) {
                sl.sendParticles(
                        table.mode == MODE_SYNTHESIS ? ParticleTypes.WITCH : ParticleTypes.CRIT,
                        pos.getX() + 0.5, pos.getY() + 0.9, pos.getZ() + 0.5,
                        4, 0.3, 0.3, 0.3, 0.5);
            }

            // A larger bonus arriving mid-craft can leave craftTime already past the new total, so
            // the craft finishes on that tick. The counter resets before crafting, so a failed or
            // skipped craft also starts over from zero.
            if (table.craftTime >= table.effectiveCraftTimeTotal) {
                table.craftTime = 0;
                if (table.mode == MODE_SYNTHESIS) {
                    table.craftSynthesis(level, pos);
                } else {
                    table.craftFragmentation(level, pos);
                }
            }
        } else {
            // Without a valid craft, progress drains two ticks per tick and stops at zero, so
            // short interruptions keep most of the progress.
            table.craftTime = Math.max(0, table.craftTime - 2);
        }
        table.setChanged();
    }

    // -------------------------------------------------------------------------
    // Synthesis
    // -------------------------------------------------------------------------
    /**
     * Returns the first matching synthesis recipe holder, or {@code null}.
     * Checks the {@code SYNTHESIS_TYPE} recipes first;
     * falls back to the {@code ALCHEMY_SYNTHESIS_TYPE} recipes.
     */
    private net.minecraft.world.item.crafting.RecipeHolder<? extends net.minecraft.world.item.crafting.Recipe<AlchemyRecipeInput>> findSynthesisRecipe(Level level) {
        // This cast needs a server level; every caller here runs only on the server.
        var serverLevel = (net.minecraft.server.level.ServerLevel) level;
        var input = snapshotSynthesisInput();
        // Synthesis recipes first.
        var newRec = serverLevel.recipeAccess()
                .getRecipeFor(net.daldano.gryphonexpansion.recipe.ModRecipeTypes.SYNTHESIS_TYPE.get(), input, level)
                .orElse(null);
        // When both recipe types match the same inputs, the SYNTHESIS_TYPE recipe wins.
        if (newRec != null) return newRec;
        // Alchemy synthesis recipes as fallback.
        return serverLevel.recipeAccess()
                .getRecipeFor(net.daldano.gryphonexpansion.recipe.ModRecipeTypes.ALCHEMY_SYNTHESIS_TYPE.get(), input, level)
                .orElse(null);
    }

    /** Snapshot of all synthesis process slots (0-5) as an AlchemyRecipeInput. */
    private AlchemyRecipeInput snapshotSynthesisInput() {
        // All six slots are included, even empty ones, so recipes always see six fixed positions.
        var items = new java.util.ArrayList<ItemStack>(SYN_PROCESS_END - SYN_PROCESS_START + 1);
        for (int i = SYN_PROCESS_START; i <= SYN_PROCESS_END; i++) {
            items.add(inventory.getStackInSlot(i));
        }
        return new AlchemyRecipeInput(items);
    }

    private void craftSynthesis(Level level, BlockPos pos) {
        // The recipe is looked up again at completion because the inputs may have changed since
        // the last tick.
        var holder = findSynthesisRecipe(level);
        if (holder == null) return;
        // The result slot must be able to take the crafted item before anything is consumed.
        if (!canAcceptSynthesisResult(holder.value().assemble(snapshotSynthesisInput()))) return;

        // Null if no player has interacted yet, or if that player is not in this level. The skill
        // calls below then receive a null player.
        Player craftingPlayer = resolveLastPlayer(level);

        // Train mastery counters on every synthesis attempt.
        if (craftingPlayer != null) {
            net.daldano.gryphonexpansion.capability.SkillEffects.trainCounter(
                    craftingPlayer,
                    net.daldano.gryphonexpansion.capability.ModSkills.SYNTHESIS.trainingCounterKey());
            net.daldano.gryphonexpansion.capability.SkillEffects.trainCounter(
                    craftingPlayer,
                    net.daldano.gryphonexpansion.capability.ModSkills.TRANSMUTATION.trainingCounterKey());
        }

        // Success roll
        boolean hasRoll;
        // Only the path is compared, so a recipe with this path matches in any namespace.
        if (holder.id().identifier().getPath().equals(SERUM_SYNTHESIS_RECIPE_ID)) {
            // Special‑cased serum synthesis uses a fixed 90 % success chance.
            hasRoll = level.getRandom().nextFloat() < SERUM_SYNTHESIS_SUCCESS_CHANCE;
        } else {
            hasRoll = net.daldano.gryphonexpansion.capability.SkillEffects
                    .rollSynthesisSuccess(craftingPlayer, level.getRandom());
        }

        if (!hasRoll) {
            // Synthesis failed: 50% chance each input slot is consumed.
            failSynthesis(level, pos);
            return;
        }

        // The result is assembled from a fresh snapshot before any input is consumed. Moving this
        // after the extraction loop would assemble from the reduced inputs.
        ItemStack result = holder.value().assemble(snapshotSynthesisInput());
        // Transmutation bonus yield doubles the output count
        if (net.daldano.gryphonexpansion.capability.SkillEffects.rollTransmutationBonusYield(craftingPlayer, level.getRandom())
                && canAcceptSynthesisResult(result.copyWithCount(result.getCount() * 2))) {
            // Growing by its own count doubles it; for example, 2 becomes 4.
            result.grow(result.getCount()); // double
        }
        if (craftingPlayer instanceof net.minecraft.server.level.ServerPlayer sp) {
            grantSynthesisAdvancements(sp, result);
        }
        // Consume 1 from each process input slot; output always goes to SYN_RESULT (slot 6).
        for (int i = SYN_PROCESS_START; i <= SYN_PROCESS_END; i++) {
            // Extraction ignores isItemValid; empty slots yield nothing.
            inventory.extractItem(i, 1, false);
        }
        ItemStack current = inventory.getStackInSlot(SYN_RESULT);
        if (current.isEmpty()) {
            inventory.setStackInSlot(SYN_RESULT, result);
        } else {
            // Growing in place skips onContentsChanged. The setChanged call at the end of tick
            // still marks the block dirty.
            current.grow(result.getCount());
        }
        if (level instanceof net.minecraft.server.level.ServerLevel sl) {
            sl.sendParticles(ParticleTypes.WITCH, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                    15, 0.4, 0.4, 0.4, 0.6);
            sl.playSound(null, pos, SoundEvents.BREWING_STAND_BREW, SoundSource.BLOCKS, 1.0f, 1.2f);
        }
    }

    private boolean canAcceptSynthesisResult(ItemStack result) {
        ItemStack current = inventory.getStackInSlot(SYN_RESULT);
        return result.getCount() <= result.getMaxStackSize()
                && (current.isEmpty() || (ItemStack.isSameItemSameComponents(current, result)
                        && current.getCount() + result.getCount() <= current.getMaxStackSize()));
    }

    private static void grantSynthesisAdvancements(net.minecraft.server.level.ServerPlayer sp,
            net.minecraft.world.item.ItemStack result) {
        net.daldano.gryphonexpansion.advancement.ModAdvancementHelper.grant(sp, "first_synthesis", "code_triggered");
        var item = result.getItem();
        // At most one of the three category advancements is granted per craft. first_synthesis is
        // granted on every success.
        if (item == net.daldano.gryphonexpansion.item.ModItems.FIRE_ESSENCE.get()
                || item == net.daldano.gryphonexpansion.item.ModItems.WATER_ESSENCE.get()
                || item == net.daldano.gryphonexpansion.item.ModItems.EARTH_ESSENCE.get()
                || item == net.daldano.gryphonexpansion.item.ModItems.WIND_ESSENCE.get()) {
            net.daldano.gryphonexpansion.advancement.ModAdvancementHelper.grant(sp, "first_essence", "code_triggered");
        } else if (item == net.daldano.gryphonexpansion.item.ModItems.AETHERIC_CRYSTAL.get()
                || item == net.daldano.gryphonexpansion.item.ModItems.ELEMENTAL_CRYSTAL_FIRE.get()
                || item == net.daldano.gryphonexpansion.item.ModItems.ELEMENTAL_CRYSTAL_WATER.get()
                || item == net.daldano.gryphonexpansion.item.ModItems.ELEMENTAL_CRYSTAL_EARTH.get()
                || item == net.daldano.gryphonexpansion.item.ModItems.ELEMENTAL_CRYSTAL_WIND.get()) {
            net.daldano.gryphonexpansion.advancement.ModAdvancementHelper.grant(sp, "first_crystal", "code_triggered");
        } else if (item == net.daldano.gryphonexpansion.item.ModItems.LICH_CATALYST.get()
                || item == net.daldano.gryphonexpansion.item.ModItems.INFERNO_CATALYST.get()
                || item == net.daldano.gryphonexpansion.item.ModItems.STORM_CATALYST.get()
                || item == net.daldano.gryphonexpansion.item.ModItems.BITTERFROST_CATALYST.get()
                || item == net.daldano.gryphonexpansion.item.ModItems.AETHERIC_CATALYST.get()) {
            net.daldano.gryphonexpansion.advancement.ModAdvancementHelper.grant(sp, "first_catalyst", "code_triggered");
        }
    }

    /**
     * Applied when a synthesis recipe is found but the success roll fails.
     * Each process input slot (0-5) has a 50% chance of being consumed.
     */
    private void failSynthesis(Level level, BlockPos pos) {
        for (int i = SYN_PROCESS_START; i <= SYN_PROCESS_END; i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            // Each non-empty slot is rolled independently, so a failure may cost anywhere from
            // none to all six inputs. With six filled slots the expected loss is three items.
            if (!stack.isEmpty() && level.getRandom().nextBoolean()) {
                inventory.extractItem(i, 1, false);
            }
        }
        if (level instanceof net.minecraft.server.level.ServerLevel sl) {
            sl.sendParticles(net.minecraft.core.particles.ParticleTypes.SMOKE,
                    pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                    10, 0.4, 0.4, 0.4, 0.3);
            sl.playSound(null, pos, net.minecraft.sounds.SoundEvents.FIRE_EXTINGUISH,
                    net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 0.8f);
        }
    }

    // -------------------------------------------------------------------------
    // Fragmentation
    // -------------------------------------------------------------------------

    /**
     * Returns the slot index of the first valid fragmentation input (FRAG_INPUT_START..END)
     * that can be broken down, or -1 if none.
     */
    private int findProcessableFragSlot(Level level) {
        // Slots are scanned in order 7 to 15. Items that cannot be fragmented are skipped rather
        // than blocking later slots.
        for (int i = FRAG_INPUT_START; i <= FRAG_INPUT_END; i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.isEmpty() && getUncraftingOutputs(stack, level) != null) {
                return i;
            }
        }
        return -1;
    }

    private boolean canCraftFragmentation(Level level) {
        int slot = findProcessableFragSlot(level);
        if (slot == -1) return false;
        var outputs = getUncraftingOutputs(inventory.getStackInSlot(slot), level);
        // The check only simulates a 1x insert. If the outputs don't fit, canCraft is false and
        // progress decays.
        return outputs != null && tryInsertFragOutputs(outputs, true);
    }

    /**
     * Returns the stacks produced by fragmenting {@code stack}, or {@code null} if
     * it cannot be fragmented at all.
     * <p>
     * Priority:
     * 1. Explicit {@link net.daldano.gryphonexpansion.recipe.AlchemyFragmentationRecipe} in the data pack.
     * 2. Dynamic inverse of the first {@link CraftingRecipe} whose result matches (≤ 6 unique outputs).
     */
    @Nullable
    public java.util.List<ItemStack> getUncraftingOutputs(ItemStack stack, Level level) {
        // An empty stack is never fragmentable.
        if (stack.isEmpty()) return null;

        // This is a public method, but it casts unconditionally, so callers must pass a
        // ServerLevel.
        var serverLevel = (net.minecraft.server.level.ServerLevel) level;

        // 1. Explicit fragmentation recipe via type lookup
        var fragInput = new net.daldano.gryphonexpansion.recipe.AlchemyRecipeInput(java.util.List.of(stack));
        var explicit = serverLevel.recipeAccess()
                .getRecipeFor(net.daldano.gryphonexpansion.recipe.ModRecipeTypes.ALCHEMY_FRAGMENTATION_TYPE.get(), fragInput, level)
                .orElse(null);
        if (explicit != null) {
            var result = new java.util.ArrayList<ItemStack>();
            for (ItemStack out : explicit.value().outputs()) {
                // The copies keep later count changes off the recipe's own output stacks.
                if (!out.isEmpty()) result.add(out.copy());
            }
            // An explicit recipe whose outputs are all empty makes the stack non-fragmentable. The
            // dynamic inverse is not tried in that case.
            return result.isEmpty() ? null : result;
        }

        // 2. Dynamic inverse of any CraftingRecipe that produces this item
        return dynamicUncraft(stack, level);
    }

    /**
     * Iterates every crafting recipe in the recipe manager and returns the ingredients
     * of the first recipe whose result matches {@code stack.getItem()} (and has count 1).
     * Stacking identical ingredients and limiting output to 6 keeps the result within the
     * output slot range.
     */
    @Nullable
    private java.util.List<ItemStack> dynamicUncraft(ItemStack stack, Level level) {
        // This is 6: slots 16 through 21.
        final int OUTPUT_SLOTS = FRAG_OUTPUT_END - FRAG_OUTPUT_START + 1; // 6

        var serverLevel = (net.minecraft.server.level.ServerLevel) level;
        for (var rawHolder : serverLevel.recipeAccess().getRecipes()) {
            if (!(rawHolder.value() instanceof CraftingRecipe recipe)) continue;

            java.util.List<net.minecraft.world.item.crafting.display.RecipeDisplay> displays = recipe.display();
            if (displays.isEmpty()) {
                continue;
            }
            // Only the first display's result is used to identify what the recipe makes.
            ItemStack result = displays.get(0).result().resolveForFirstStack(net.minecraft.util.context.ContextMap.EMPTY);
            // Only recipes yielding exactly one item are inverted. A recipe that makes 4 of
            // something is skipped, so one item never breaks into a whole recipe's inputs.
            if (result.isEmpty() || result.getCount() != 1) continue;
            // This matches on item only; components on the input stack are ignored.
            if (!result.is(stack.getItem())) continue;

            // Stack identical ingredients to reduce the number of distinct output stacks
            var merged = new java.util.ArrayList<ItemStack>();
            for (Ingredient ingredient : recipe.placementInfo().ingredients()) {
                if (ingredient.isEmpty()) continue;
                var items = ingredient.items().toList();
                if (items.isEmpty()) continue;
                // Use the first item in the ingredient option list
                ItemStack sample = new ItemStack(items.get(0));
                // Try to merge into an existing entry
                ItemStack existing = merged.stream()
                        .filter(m -> ItemStack.isSameItemSameComponents(m, sample))
                        .findFirst().orElse(null);
                if (existing != null) {
                    // Each ingredient position adds one item. For example, eight positions of the
                    // same item merge into one stack of 8.
                    existing.grow(1);
                } else {
                    merged.add(sample);
                }
            }
            // Recipes with more than six distinct ingredient items are skipped. Counts may still
            // exceed a stack's maximum; the insert step splits them across slots.
            if (!merged.isEmpty() && merged.size() <= OUTPUT_SLOTS) {
                return merged;
            }
            // More than 6 unique inputs — skip this recipe and look for another
        }
        return null;
    }

    /**
     * Tries to fit all items in {@code stacks} into the fragmentation output slots
     * (FRAG_OUTPUT_START..END). In simulate mode no changes are committed.
     *
     * @return true if all items fit
     */
    private boolean tryInsertFragOutputs(java.util.List<ItemStack> stacks, boolean simulate) {
        // Work on a copy of the output slots region
        final int SLOTS = FRAG_OUTPUT_END - FRAG_OUTPUT_START + 1;
        // All work happens on copies, so a simulated or failed insert leaves the real output slots
        // untouched.
        var copies = new ItemStack[SLOTS];
        for (int i = 0; i < SLOTS; i++) {
            copies[i] = inventory.getStackInSlot(FRAG_OUTPUT_START + i).copy();
        }

        for (ItemStack toInsert : stacks) {
            ItemStack remaining = toInsert.copy();
            // First pass: stack onto existing compatible slot
            for (int i = 0; i < SLOTS && !remaining.isEmpty(); i++) {
                if (copies[i].isEmpty()) continue;
                if (!ItemStack.isSameItemSameComponents(copies[i], remaining)) continue;
                int space = copies[i].getMaxStackSize() - copies[i].getCount();
                int take = Math.min(space, remaining.getCount());
                if (take > 0) {
                    copies[i].grow(take);
                    remaining.shrink(take);
                }
            }
            // Second pass: place in first empty slot
            for (int i = 0; i < SLOTS && !remaining.isEmpty(); i++) {
                if (copies[i].isEmpty()) {
                    // This caps each new slot at the item's maximum stack size, so an oversized
                    // merged count spreads over several empty slots.
                    int place = Math.min(remaining.getMaxStackSize(), remaining.getCount());
                    copies[i] = remaining.copyWithCount(place);
                    remaining.shrink(place);
                }
            }
            if (!remaining.isEmpty()) {
                // Returning here discards the copies, so nothing is written even when simulate is
                // false.
                return false; // overflow
            }
        }

        if (!simulate) {
            for (int i = 0; i < SLOTS; i++) {
                inventory.setStackInSlot(FRAG_OUTPUT_START + i, copies[i]);
            }
        }
        return true;
    }

    private void craftFragmentation(Level level, BlockPos pos) {
        int inputSlot = findProcessableFragSlot(level);
        if (inputSlot == -1) return;

        ItemStack input = inventory.getStackInSlot(inputSlot);
        var outputs = getUncraftingOutputs(input, level);
        // This repeats the checks made in tick because slots may have changed since then. Nothing
        // is consumed or trained if they fail.
        if (outputs == null || !tryInsertFragOutputs(outputs, true)) return;

        Player craftingPlayer = resolveLastPlayer(level);

        // Train mastery counters on every fragmentation attempt.
        if (craftingPlayer != null) {
            net.daldano.gryphonexpansion.capability.SkillEffects.trainCounter(
                    craftingPlayer,
                    net.daldano.gryphonexpansion.capability.ModSkills.FRAGMENTATION.trainingCounterKey());
            net.daldano.gryphonexpansion.capability.SkillEffects.trainCounter(
                    craftingPlayer,
                    net.daldano.gryphonexpansion.capability.ModSkills.TRANSMUTATION.trainingCounterKey());
        }

        // Success roll
        boolean hasRoll = net.daldano.gryphonexpansion.capability.SkillEffects
                .rollFragmentationSuccess(craftingPlayer, level.getRandom());

        if (!hasRoll) {
            // Process failed: consume the input item.
            inventory.extractItem(inputSlot, 1, false);
            if (level instanceof net.minecraft.server.level.ServerLevel sl) {
                sl.sendParticles(net.minecraft.core.particles.ParticleTypes.SMOKE,
                        pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                        10, 0.4, 0.4, 0.4, 0.3);
                sl.playSound(null, pos, net.minecraft.sounds.SoundEvents.FIRE_EXTINGUISH,
                        net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 0.8f);
            }
            return;
        }

        // Apply triple yield chance
        int multiplier = 1;
        if (net.daldano.gryphonexpansion.capability.SkillEffects.rollFragmentationTriple(craftingPlayer, level.getRandom())) {
            multiplier *= 3;
        }
        // Apply Transmutation bonus yield
        if (net.daldano.gryphonexpansion.capability.SkillEffects.rollTransmutationBonusYield(craftingPlayer, level.getRandom())) {
            multiplier *= 2;
        }

        // Consume the input item
        inventory.extractItem(inputSlot, 1, false);

        if (multiplier > 1) {
            // Multiply all output stack counts
            var multiplied = new java.util.ArrayList<ItemStack>();
            for (ItemStack out : outputs) {
                ItemStack scaled = out.copy();
                scaled.setCount(scaled.getCount() * multiplier);
                multiplied.add(scaled);
            }
            // Re-validate the multiplied outputs fit, then insert
            if (!tryInsertFragOutputs(multiplied, false)) {
                // Exceeded slot size with multiplier — insert at 1× instead
                tryInsertFragOutputs(outputs, false);
            }
        } else {
            tryInsertFragOutputs(outputs, false);
        }

        if (level instanceof net.minecraft.server.level.ServerLevel sl) {
            sl.sendParticles(net.minecraft.core.particles.ParticleTypes.CRIT,
                    pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                    15, 0.4, 0.4, 0.4, 0.3);
            sl.playSound(null, pos, net.minecraft.sounds.SoundEvents.ITEM_BREAK.value(),
                    net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 1.0f);
        }
    }

    // -------------------------------------------------------------------------
    // Cleanup
    // -------------------------------------------------------------------------
    public void dropContents() {
        // Level is null when the entity is not placed in a world; there is nothing to drop into.
        if (level == null) return;
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.isEmpty()) {
                net.minecraft.world.Containers.dropItemStack(level,
                        worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(), stack);
            }
        }
    }

    /** Runs on any removal of the block, while this block entity still stands, so the contents drop. */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        dropContents();
    }

    // -------------------------------------------------------------------------
    // NBT - ValueOutput / ValueInput API
    // -------------------------------------------------------------------------
    @Override
    protected void saveAdditional(ValueOutput tag) {
        super.saveAdditional(tag);
        // effectiveCraftTimeTotal and lastPlayerId are not saved. After loading, the total reads
        // 40 until the next craftable tick recomputes it, and skill effects see no player until
        // someone interacts again.
        inventory.serialize(tag.child("inventory"));
        tag.putInt("mode", mode);
        tag.putInt("craftTime", craftTime);
    }

    @Override
    public void loadAdditional(ValueInput tag) {
        super.loadAdditional(tag);
        // Deserializing can leave the handler at the slot count stored in the save.
        tag.child("inventory").ifPresent(inv -> inventory.deserialize(inv));
        // Saves with a different slot count are resized to SLOT_COUNT,
        // keeping the stacks that still fit.
        if (inventory.getSlots() != SLOT_COUNT) {
            var oldStacks = new java.util.ArrayList<ItemStack>(inventory.getSlots());
            for (int i = 0; i < inventory.getSlots(); i++) oldStacks.add(inventory.getStackInSlot(i));
            inventory.setSize(SLOT_COUNT);
            // Stacks beyond slot 21 in an older, larger save are discarded.
            for (int i = 0; i < oldStacks.size() && i < SLOT_COUNT; i++) {
                inventory.setStackInSlot(i, oldStacks.get(i));
            }
        }
        // Missing keys fall back to synthesis mode and zero progress.
        mode = tag.getIntOr("mode", MODE_SYNTHESIS);
        craftTime = tag.getIntOr("craftTime", 0);
    }

    // -------------------------------------------------------------------------
    // Client sync
    // -------------------------------------------------------------------------
    @Override
    public net.minecraft.nbt.CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag carries the inventory, mode and craftTime to the client.
        return saveCustomOnly(registries);
    }

    @Override
    public net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket getUpdatePacket() {
        return net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.create(this);
    }

    // -------------------------------------------------------------------------
    // GeoBlockEntity
    // -------------------------------------------------------------------------
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // No animation controllers.
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return geoCache; }
}
