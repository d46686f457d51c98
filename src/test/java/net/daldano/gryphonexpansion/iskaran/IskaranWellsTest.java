/*
 * Runs whole well scenarios on the live test host. The scenarios are: a Novrim dialog that ends in
 * a ritual and a CLEANSED well; a slain Novrim that fails the well, whose rift spreads and then
 * recovers after a reset; and a siege on a cleansed well. WellSite.install builds a dormant well
 * at a fixed site before each test, and WellSite.restore cancels any ritual and puts the saved
 * well back afterwards. setUp also saves the player's position, health, regeneration, form and
 * inventory, which tearDown restores because the rituals move the player and give items. The loops
 * call killMobs every tick so that waves are cleared without real combat.
 */
package net.daldano.gryphonexpansion.iskaran;

import static org.junit.jupiter.api.Assertions.*;
import static net.daldano.gryphonexpansion.iskaran.WellSite.press;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.block.IskaranWellCoreBlock;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.entity.ModEntities;
import net.daldano.gryphonexpansion.entity.NovrimEntity;
import net.daldano.gryphonexpansion.entity.NovrimState;
import net.daldano.gryphonexpansion.entity.RiftTailmouthEntity;
import net.daldano.gryphonexpansion.form.NovrimForm;
import net.daldano.gryphonexpansion.form.NovrimFormData;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

/** Job 8: a Novrim near the player, its dialog, the ritual to CLEANSED or FAILED, sieges, rift spread and visuals. */
class IskaranWellsTest {
    private ServerPlayer player;
    private double px, py, pz;
    private float health;
    private boolean regenerating;
    private NovrimFormData form;
    private int index;
    private ItemStack[] inventory;

    @BeforeEach
    void setUp() {
        player = TestHost.get().player;
        health = player.getHealth();
        regenerating = player.hasEffect(MobEffects.REGENERATION);
        px = player.getX(); py = player.getY(); pz = player.getZ();
        form = NovrimForm.data(player).copy();
        inventory = new ItemStack[player.getInventory().getContainerSize()];
        // Each slot is copied on its own, so later changes to the live stacks cannot alter the
        // saved inventory.
        for (int i = 0; i < inventory.length; i++) inventory[i] = player.getInventory().getItem(i).copy();
        index = WellSite.install();
    }

    @AfterEach
    void tearDown() {
        WellSite.restore();
        player.teleportTo(px, py, pz);
        player.setHealth(health);
        // Regeneration is removed only if the player did not have it at the start, so an effect
        // that was already there is kept.
        if (!regenerating) player.removeEffect(MobEffects.REGENERATION);
        player.setData(ModAttachments.NOVRIM_FORM, form);
        for (int i = 0; i < inventory.length; i++) player.getInventory().setItem(i, inventory[i]);
    }

    private IskaranWellState coreState() {
        BlockPos core = WellSite.well().core();
        // First checks that the core block is still in place, then reads its WELL_STATE property,
        // so the block's look can be compared with the saved well state.
        assertTrue(WellSite.level().getBlockState(core).is(ModBlocks.ISKARAN_WELL_CORE.get()));
        return WellSite.level().getBlockState(core).getValue(IskaranWellCoreBlock.WELL_STATE);
    }

    @Test
    void aDialogBindsTheNovrimAndItsRitualCleansesTheWell() {
        ServerLevel level = WellSite.level();
        // The player stands 3.5 blocks east of the well and the Novrim 1.5 blocks east, close
        // enough for the interactions below.
        player.teleportTo(WellSite.X + 3.5, WellSite.FLOOR_Y + 1, WellSite.Z + 0.5);
        NovrimEntity novrim = ModEntities.NOVRIM.get().create(level, EntitySpawnReason.EVENT);
        novrim.snapTo(WellSite.X + 1.5, WellSite.FLOOR_Y + 1, WellSite.Z + 0.5, 0f, 0f);
        level.addFreshEntity(novrim);

        novrim.interact(player, InteractionHand.MAIN_HAND);   // the server opens the dialog and links the nearest open well
        assertEquals(NovrimState.DIALOG, novrim.getNovrimState());
        assertEquals(index, novrim.getWellIndex());
        press("what"); press("help"); press("option.accept");  // the screen sends its choices over the loopback
        assertTrue(novrim.isBoundTo(player));
        // After leading, the player talks to the Novrim again and chooses to wait, then talks
        // again to begin the ritual.
        press("option.lead");
        novrim.interact(player, InteractionHand.MAIN_HAND);
        press("option.wait");
        assertEquals(NovrimState.WAITING, novrim.getNovrimState());
        novrim.interact(player, InteractionHand.MAIN_HAND);
        press("option.begin");
        assertEquals(IskaranWellState.ACTIVE, WellSite.well().state());
        assertEquals(IskaranWellState.ACTIVE, coreState());
        assertNotNull(IskaranRituals.forWell(index));
        // The loop stops as soon as the ritual is gone, with an upper limit of 8000 ticks so a
        // ritual that never ends cannot hang the test.
        for (int t = 0; t < 8000 && IskaranRituals.forWell(index) != null; t++) {
            TestHost.tick(1);
            WellSite.killMobs();
        }
        assertEquals(IskaranWellState.CLEANSED, WellSite.well().state());
        assertEquals(IskaranWellState.CLEANSED, coreState());
        // The floor block 8 blocks east of the centre is checked for calcite after cleansing;
        // after a failure it is checked for blackstone instead.
        assertTrue(WellSite.level().getBlockState(WellSite.FLOOR.offset(8, 0, 0)).is(Blocks.CALCITE));
        assertTrue(player.getInventory().contains(new ItemStack(ModItems.OBELISK_SHARD.get())));
        assertTrue(NovrimForm.isAscended(player));
        // A cleansed well has its next siege set for a later game time.
        assertTrue(WellSite.well().nextSiege() > level.getGameTime());
    }

    @Test
    void aSlainNovrimFailsTheWellWhoseRiftSpreadsAndRecoversOnReset() {
        ServerLevel level = WellSite.level();
        player.teleportTo(WellSite.X + 3.5, WellSite.FLOOR_Y + 1, WellSite.Z + 0.5);
        // The command starts the ritual directly, without the dialog; the Novrim is then found
        // through the UUID the well is linked to.
        assertTrue(TestHost.command("gryphon wells ritual " + index).contains("Ritual started at Well #" + index));
        NovrimEntity novrim = (NovrimEntity) level.getEntity(WellSite.well().linkedNovrim());
        TestHost.tick(250);
        player.teleportTo(WellSite.X + 30.5, WellSite.FLOOR_Y + 1, WellSite.Z + 0.5);   // out of the blast
        // The mob is never added to the level; it only serves as the source of the damage.
        RiftTailmouthEntity mob = ModEntities.RIFT_TAILMOUTH.get().create(level, EntitySpawnReason.EVENT);
        mob.snapTo(WellSite.X + 3.5, WellSite.FLOOR_Y + 1, WellSite.Z + 0.5, 0f, 0f);
        float before = novrim.getHealth();
        novrim.hurtServer(level, mob.damageSources().mobAttack(mob), 1000f);   // the ritual sets a hit's share
        // A 1000-damage hit takes off only 1.5% of the Novrim's maximum health, for example 1.5
        // from a maximum of 100.
        assertEquals(novrim.getMaxHealth() * 0.015f, before - novrim.getHealth(), 0.01f);
        novrim.setHealth(1f);                                                  // worn down by the waves
        TestHost.tick(21);
        novrim.hurtServer(level, mob.damageSources().mobAttack(mob), 1f);
        assertFalse(novrim.isAlive());

        assertEquals(IskaranWellState.FAILED, WellSite.well().state());
        assertEquals(IskaranWellState.FAILED, coreState());
        assertTrue(level.getBlockState(WellSite.FLOOR.offset(8, 0, 0)).is(Blocks.BLACKSTONE));
        IskaranWellData.Spread spread = WellSite.data().spreadFor(WellSite.well());
        assertNotNull(spread);
        // The spread radius is saved before 1300 ticks pass, so the test can check that it grew.
        int start = spread.radius();
        TestHost.tick(1300);
        assertTrue(spread.radius() > start, "the rift grows");
        // A spot two blocks off the centre and one block above the floor has turned into the
        // crystal rift biome.
        assertTrue(level.getBiome(WellSite.FLOOR.offset(2, 1, 2)).is(net.daldano.gryphonexpansion.worldgen.ModBiomes.CRYSTAL_RIFT));

        assertTrue(TestHost.command("gryphon wells reset " + index).contains("reset to dormant"));
        assertEquals(IskaranWellState.DORMANT, coreState());
        // After a reset the same spread object reverts and is dropped once it is done, which also
        // returns the biome.
        assertTrue(spread.reverting());
        TestHost.tick(2000);
        assertNull(WellSite.data().spreadFor(WellSite.well()), "a finished recovery drops the spread");
        assertFalse(level.getBiome(WellSite.FLOOR.offset(2, 1, 2)).is(net.daldano.gryphonexpansion.worldgen.ModBiomes.CRYSTAL_RIFT));
    }

    @Test
    void aSiegeOfACleansedWellEndsWithTheWellStillCleansed() {
        player.teleportTo(WellSite.X + 3.5, WellSite.FLOOR_Y + 1, WellSite.Z + 0.5);
        // The well is set to cleansed by command, because a siege is run on a cleansed well.
        TestHost.command("gryphon wells setstate " + index + " cleansed");
        assertTrue(TestHost.command("gryphon wells siege " + index).contains("Siege started"));
        // A second siege command while one is running only reports that it is already running.
        assertTrue(TestHost.command("gryphon wells siege " + index).contains("already running"));
        for (int t = 0; t < 8000 && IskaranRituals.siegeForWell(index) != null; t++) {
            TestHost.tick(1);
            WellSite.killMobs();
        }
        assertNull(IskaranRituals.siegeForWell(index));
        assertEquals(IskaranWellState.CLEANSED, WellSite.well().state());
        assertTrue(player.getInventory().contains(new ItemStack(ModItems.OBELISK_SHARD.get())));
    }
}
