/*
 * Checks the gryph hound's taming with bones, healing with beef, sit toggling and ore seeking by
 * the command staff. It also checks that wolves and necrotic stalkers drop their parts only when
 * the player kills them. The drop check runs through killsDrop, which kills a fresh mob thirty
 * times and counts the matching item entities around the spawn point.
 */
package net.daldano.gryphonexpansion.entity;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

class GryphHoundTest {

    @Test
    void tamedFedSatAndSentSeekingOreByStaff() {
        try (CreatureWorld w = new CreatureWorld().floor(40070, 10, 4)) {
            // The ore lies below and just beside the hound's floor; seeking is expected to aim the
            // hound at the ore's column.
            BlockPos ore = new BlockPos(40073, 57, 12);
            w.level.setBlockAndUpdate(ore, Blocks.DEEPSLATE_DIAMOND_ORE.defaultBlockState());
            GryphHoundEntity hound = w.spawn(ModEntities.GRYPH_HOUND.get(), 40070.5, 64, 10.5);
            w.player.snapTo(40068.5, 64, 10.5, -90F, 0F);
            w.hold(new ItemStack(Items.BONE, 64));
            for (int i = 0; i < 64 && !hound.isTame(); i++) w.player.interactOn(hound, InteractionHand.MAIN_HAND);
            assertTrue(hound.isOwnedBy(w.player) && hound.isOrderedToSit(), "a freshly tamed hound sits");

            // With health six points below max, one beef is expected to heal four, leaving it two
            // short, and to be used up.
            hound.setHealth(hound.getMaxHealth() - 6F);
            w.hold(new ItemStack(Items.BEEF));
            w.player.interactOn(hound, InteractionHand.MAIN_HAND);
            assertEquals(hound.getMaxHealth() - 2F, hound.getHealth(), 1e-4F);
            assertTrue(w.player.getMainHandItem().isEmpty());

            w.hold(new ItemStack(ModItems.GRYPHON_COMMAND_STAFF.get()));
            // Sneaking with the staff toggles sitting. A freshly tamed hound starts out sitting,
            // so the first use stands it up and the second sits it down again.
            w.player.setShiftKeyDown(true);
            w.player.interactOn(hound, InteractionHand.MAIN_HAND);
            assertFalse(hound.isOrderedToSit());
            w.player.interactOn(hound, InteractionHand.MAIN_HAND);
            assertTrue(hound.isOrderedToSit());
            w.player.setShiftKeyDown(false);
            // Without sneaking, the staff sends the hound seeking ore. Its navigation target is
            // the ore's x and z at the floor's y of 64.
            w.player.interactOn(hound, InteractionHand.MAIN_HAND);
            assertFalse(hound.isOrderedToSit(), "seeking stands the hound up");
            assertEquals(new BlockPos(40073, 64, 12), hound.getNavigation().getTargetPos());
            // The ore is turned back to stone before the world closes.
            w.level.setBlockAndUpdate(ore, Blocks.STONE.defaultBlockState());
        }
    }

    @Test
    void wolvesAndStalkersDropTheirPartOnlyWhenAPlayerKillsThem() {
        try (CreatureWorld w = new CreatureWorld().floor(40100, 10, 2)) {
            // Each check makes thirty kills. Player kills must yield at least one part, while the
            // last line expects zero fangs from thirty kills not made by the player.
            assertTrue(killsDrop(w, () -> w.spawn(EntityTypes.WOLF, 40100.5, 64, 10.5), ModItems.WOLF_FANG.get(), true) > 0);
            assertTrue(killsDrop(w, () -> w.spawn(ModEntities.NECROTIC_STALKER.get(), 40100.5, 64, 10.5), ModItems.STALKER_EYE.get(), true) > 0);
            assertEquals(0, killsDrop(w, () -> w.spawn(EntityTypes.WOLF, 40100.5, 64, 10.5), ModItems.WOLF_FANG.get(), false));
        }
    }

    /** Kills 30 fresh mobs (by the player or not) and counts the parts dropped. */
    private static int killsDrop(CreatureWorld w, java.util.function.Supplier<LivingEntity> mob, Item part, boolean byPlayer) {
        int parts = 0;
        for (int i = 0; i < 30; i++) {
            LivingEntity victim = mob.get();
            // 1000 damage is meant to kill outright. Only the damage source differs between runs,
            // and it decides whether the kill is credited to the player.
            victim.hurtServer(w.level, byPlayer ? w.player.damageSources().playerAttack(w.player) : w.player.damageSources().generic(), 1000F);
            // The box surrounds the spawn point with room to spare. Every item entity in it is
            // discarded after counting, so each pass counts only its own drops; parts counts item
            // entities, not stack sizes.
            for (ItemEntity item : w.level.getEntitiesOfClass(ItemEntity.class, new AABB(40098, 60, 8, 40103, 68, 13), e -> true)) {
                if (item.getItem().is(part)) parts++;
                item.discard();
            }
        }
        return parts;
    }
}
