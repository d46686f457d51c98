/*
 * Tests what the mod's items do when a player uses them on the shared test server, all on a 7x7
 * stone pad centred at x = X, z = 0. fresh() rebuilds the pad and stands the player on it. It also
 * saves the player's position and ability data, then installs a blank PlayerAbilityData. restore()
 * puts both back, dismounts the player, empties the main hand, heals the player and discards every
 * other entity near the pad, so no test sees another's mobs, drops or unlocks. The spawn() and
 * use() helpers place mobs on the pad and fire an item's use from the main hand.
 */
package net.daldano.gryphonexpansion.item;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.blockentity.AetherAltarBlockEntity;
import net.daldano.gryphonexpansion.blockentity.GryphonPenBreedingKeys;
import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.PlayerAbilityData;
import net.daldano.gryphonexpansion.codex.CodexCategory;
import net.daldano.gryphonexpansion.component.GryphonHeartData;
import net.daldano.gryphonexpansion.component.ModDataComponents;
import net.daldano.gryphonexpansion.entity.DemigryphEntity;
import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.entity.HippogryphEntity;
import net.daldano.gryphonexpansion.entity.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Binding sigil, breeding unlocks, manuscripts, lore pages, heart and revival feather, demigryph arms. */
class ItemUsesTest {
    /**
     * Pad centre on the x axis; restore() removes entities only within 20 blocks of it, for z from
     * -20 to 20.
     */
    static final int X = 20400;
    ServerPlayer player;
    ServerLevel level;
    /**
     * The player's position before the test, so restore() can snap the player back there.
     */
    Vec3 was;
    /**
     * The player's own ability data, kept aside while the test runs on a blank copy and reinstated
     * in restore().
     */
    PlayerAbilityData data;

    @BeforeEach
    void fresh() {
        player = TestHost.get().player;
        level = TestHost.get().overworld;
        was = player.position();
        data = player.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
        // A blank PlayerAbilityData makes counts start from zero, so one ridden hit can be
        // asserted as exactly 1 training.
        player.setData(ModAttachments.PLAYER_ABILITY_DATA.get(), new PlayerAbilityData());
        // The stone layer at y 63 covers x from X-3 to X+3 and z from -3 to 3, giving ground for
        // the player, the mobs and the feather's target block at (X-2, 63, -2).
        for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 3; dz++) level.setBlockAndUpdate(new BlockPos(X + dx, 63, dz), Blocks.STONE.defaultBlockState());
        player.snapTo(X + 0.5, 64, 0.5, 0, 0);
    }

    @AfterEach
    void restore() {
        // Dismount first because the demigryph test leaves the player riding a mount that the
        // discard below removes.
        player.stopRiding();
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.setData(ModAttachments.PLAYER_ABILITY_DATA.get(), data);
        player.setHealth(player.getMaxHealth());
        player.snapTo(was.x, was.y, was.z, 0, 0);
        // The box spans y 0 to 200 and ±20 on x and z, and it excludes the player, so mobs,
        // dropped hearts and the revived gryphon are all cleared.
        level.getEntities((Entity) null, new AABB(X - 20, 0, -20, X + 20, 200, 20), e -> e != player).forEach(Entity::discard);
    }

    <T extends Mob> T spawn(net.minecraft.world.entity.EntityType<T> type, double x, double z) {
        // Mobs are placed at y 64, standing on the pad's stone layer.
        T mob = type.create(level, EntitySpawnReason.TRIGGERED);
        mob.snapTo(x, 64, z, 0, 0);
        level.addFreshEntity(mob);
        return mob;
    }

    /**
     * The stack is put in the main hand before use() because use() reads the held item. The item
     * then changes the caller's stack in place, so callers can check its count afterwards.
     */
    InteractionResult use(ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack.getItem().use(level, player, InteractionHand.MAIN_HAND);
    }

    PlayerAbilityData abilities() { return player.getData(ModAttachments.PLAYER_ABILITY_DATA.get()); }

    @Test
    void theSigilImprintsOnlyAnOwnedTameHippogryph() {
        HippogryphEntity hippogryph = spawn(ModEntities.HIPPOGRYPH.get(), X + 2.5, 0.5);
        // The first interaction is with a hippogryph that is not yet tamed and must leave the
        // sigil blank; taming it and repeating the same interaction must imprint its UUID.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BINDING_SIGIL.get()));
        player.interactOn(hippogryph, InteractionHand.MAIN_HAND);
        assertNull(BindingSigilItem.getImprintedHippogryphId(player.getMainHandItem()), "an untamed hippogryph is not bound");
        hippogryph.tame(player);
        player.interactOn(hippogryph, InteractionHand.MAIN_HAND);
        assertEquals(hippogryph.getUUID(), BindingSigilItem.getImprintedHippogryphId(player.getMainHandItem()));
    }

    @Test
    void breedingUnlocksManuscriptsAndLorePagesUnlockIntoTheAbilityData() {
        // A count of 2 lets the second use show that a refused unlock consumes nothing.
        ItemStack page = new ItemStack(ModItems.BESTIARY_PAGE_EQUINE_KIN.get(), 2);
        assertTrue(use(page).consumesAction());
        assertTrue(abilities().isBreedingUnlocked(GryphonPenBreedingKeys.HIPPOGRYPH_FROM_GRYPHON));
        // A count of 2 - 1 = 1 confirms that the first use consumed a page and the refused use did
        // not.
        assertEquals(InteractionResult.FAIL, use(page), "a known combination is not unlocked twice");
        assertEquals(1, page.getCount());

        // Takes whichever category the map's key set yields first; the test works for any of them.
        CodexCategory category = ModItems.MANUSCRIPTS_BY_CATEGORY.keySet().iterator().next();
        ItemStack manuscript = new ItemStack(ModItems.MANUSCRIPTS_BY_CATEGORY.get(category).get());
        use(manuscript);
        assertTrue(manuscript.isEmpty());
        // Reading one manuscript unlocks exactly one codex entry of its category.
        assertEquals(1, net.daldano.gryphonexpansion.codex.ModCodexEntries.ALL.stream()
                .filter(e -> e.category() == category && abilities().isCodexEntryUnlocked(e.id())).count());

        use(new ItemStack(ModItems.LORE_PAGE.get()));
        assertEquals(1, abilities().getLoreDiscoveryOrder().size());
        // The first discovered lore id is recorded with a "lore_" prefix.
        assertTrue(abilities().getLoreDiscoveryOrder().get(0).startsWith("lore_"));
    }

    @Test
    void aTameGryphonsHeartCarriesItsNameAndItsDataOnAFeatherRevivesIt() {
        GryphonEntity gryphon = spawn(ModEntities.GRYPHON.get(), X + 2.5, 2.5);
        gryphon.tame(player);
        gryphon.setCustomName(Component.literal("Skye"));
        // 10000 damage kills the gryphon whatever its health; the tick lets its death drops appear
        // as item entities.
        gryphon.hurtServer(level, level.damageSources().playerAttack(player), 10000f);
        TestHost.tick(1);
        // get(0) fails the test if no heart dropped within the box around the spawn point.
        ItemEntity drop = level.getEntitiesOfClass(ItemEntity.class, new AABB(X - 5, 50, -5, X + 8, 80, 8),
                e -> e.getItem().is(ModItems.GRYPHON_HEART.get())).get(0);
        ItemStack heart = drop.getItem();
        // The heart's name uses the "named" translation key with the gryphon's name as its
        // argument.
        assertEquals(Component.translatable("item.gryphonexpansion.gryphon_heart.named", "Skye").getContents(), heart.getHoverName().getContents());
        GryphonHeartData stored = heart.get(ModDataComponents.GRYPHON_HEART_DATA.get());
        assertEquals("Skye", stored.customName());

        BlockPos altarPos = new BlockPos(X + 3, 64, -3);
        level.setBlockAndUpdate(altarPos, ModBlocks.AETHER_ALTAR.get().defaultBlockState());
        AetherAltarBlockEntity altar = (AetherAltarBlockEntity) level.getBlockEntity(altarPos);
        List<ItemStack> inputs = List.of(new ItemStack(ModItems.STORM_ESSENCE.get()), new ItemStack(ModItems.WIND_ESSENCE.get()),
                new ItemStack(ModItems.IMBUED_GRYPHON_FEATHER.get()), new ItemStack(ModItems.CHARGED_AETHERIC_CRYSTAL.get()), heart.copy());
        // The five inputs fill slots 0 to 4 in list order; the heart is copied so the dropped
        // stack stays as it was.
        for (int i = 0; i < inputs.size(); i++) altar.inventory.setStackInSlot(i, inputs.get(i));
        altar.inventory.setStackInSlot(AetherAltarBlockEntity.SLOT_FUEL, new ItemStack(ModItems.BUCKET_OF_AETHERIUM.get()));
        // CRAFT_TIME_TOTAL + 1 ticks lets the craft finish before the result is read.
        TestHost.tick(AetherAltarBlockEntity.CRAFT_TIME_TOTAL + 1);
        // The result is copied before the altar block is replaced with air, so the feather no
        // longer depends on the removed block entity.
        ItemStack feather = altar.inventory.getStackInSlot(AetherAltarBlockEntity.SLOT_RESULT).copy();
        level.setBlockAndUpdate(altarPos, Blocks.AIR.defaultBlockState());
        assertTrue(feather.is(ModItems.REVIVAL_GRYPHON_FEATHER.get()), "the altar made the feather");
        assertEquals(stored, feather.get(ModDataComponents.GRYPHON_HEART_DATA.get()), "the heart's gryphon passes to the feather");
        player.setItemInHand(InteractionHand.MAIN_HAND, feather);
        BlockPos ground = new BlockPos(X - 2, 63, -2);
        // The feather is used on the top face of (X-2, 63, -2), so the revived gryphon is expected
        // in the block above, which is the box checked below.
        feather.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(ground), Direction.UP, ground, false)));
        assertTrue(feather.isEmpty());
        List<GryphonEntity> revived = level.getEntitiesOfClass(GryphonEntity.class, new AABB(ground.above()), g -> g.isAlive());
        assertEquals(1, revived.size());
        GryphonEntity back = revived.get(0);
        assertEquals("Skye", back.getCustomName().getString());
        assertEquals(player.getUUID(), back.getOwnerUUID());
        // Revived health is a quarter of max health, clamped to at least 1: a max of 40 gives 10,
        // and a max of 2 gives 0.5, raised to 1.
        assertEquals(Math.max(1f, back.getMaxHealth() * 0.25f), back.getHealth(), 1e-4);
    }

    @Test
    void mountedOnADemigryphTheHalberdCleavesAndBracingCutsDamageButTheShieldWaitsForItsSkill() {
        DemigryphEntity mount = spawn(ModEntities.DEMIGRYPH.get(), X + 0.5, 0.5);
        assertTrue(player.startRiding(mount, true, false));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DEMIGRYPH_HALBERD.get()));
        // The target and the bystander stand one block apart in a line at z 1.5 and 2.5, so the
        // bystander is hit only if the cleave spreads.
        Horse target = spawn(EntityTypes.HORSE, X + 0.5, 1.5), bystander = spawn(EntityTypes.HORSE, X + 0.5, 2.5);
        float before = bystander.getHealth();
        player.attack(target);
        assertTrue(bystander.getHealth() < before, "the cleave hits what stands beside the target");
        assertEquals(1, abilities().getTraining(ModSkills.DEMIGRYPH_ARMS.id()), "the ridden hit trains Demigryph Arms");

        abilities().setRank(ModSkills.DEMIGRYPH_ARMS.id(), ModSkills.DEMIGRYPH_ARMS.maxRank());
        float health = player.getHealth();
        player.hurtServer(level, level.damageSources().generic(), 10f);
        // At full rank, 10 generic damage costs 10 × (1 - 0.20) = 8 health.
        assertEquals(10f * (1f - 0.20f), health - player.getHealth(), 1e-4, "full rank braces off a fifth");

        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.SHIELD));
        // Rank 1 is set to check that the shield does not rise at that rank; raised is read before
        // the shield is lowered.
        abilities().setRank(ModSkills.DEMIGRYPH_ARMS.id(), 1);
        player.startUsingItem(InteractionHand.OFF_HAND);
        boolean raised = player.isUsingItem();
        player.stopUsingItem();
        // The off hand is cleared here because restore() empties only the main hand.
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        assertFalse(raised, "no shield on a demigryph before the skill allows it");
    }
}
