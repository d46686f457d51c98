/*
 * Places an alchemy table with the player's Synthesis and Fragmentation skills maxed and checks
 * that it fills an 18-block footprint. In synthesis mode it runs a herb recipe and an alchemy
 * recipe, then switches to fragmentation by packet and breaks a crystal into essence. Breaking the
 * origin at the end must remove every part and drop the contents.
 */
package net.daldano.gryphonexpansion.block;

import static org.junit.jupiter.api.Assertions.*;

import net.daldano.gryphonexpansion.blockentity.AlchemyTableBlockEntity;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.menu.AlchemyTableMenu;
import net.daldano.gryphonexpansion.network.SetAlchemyModePacket;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.*;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import org.junit.jupiter.api.*;

class AlchemyTableTest {
    @AfterEach
    void back() { Stations.reset(); }

    @Test
    void tableSynthesisesThenTogglesToFragmentation() {
        BlockPos o = Stations.site(10070, 0);
        ServerPlayer p = Stations.player();
        Stations.maxSkills(ModSkills.SYNTHESIS, ModSkills.FRAGMENTATION);
        Stations.place(new ItemStack(ModBlocks.ALCHEMY_TABLE.get()), o);
        int parts = 0;
        // The box runs x from -2 to 0, y from 0 to 2 and z from -1 to 0, which is 3 × 3 × 2 = 18
        // positions. Every one must be a table block.
        for (BlockPos q : BlockPos.betweenClosed(o.offset(-2, 0, -1), o.offset(0, 2, 0)))
            if (Stations.level().getBlockState(q).is(ModBlocks.ALCHEMY_TABLE.get())) parts++;
        assertEquals(18, parts);

        // The opposite top corner is used instead of the origin, so the menu must open from any
        // part of the table.
        Stations.use(o.offset(-2, 2, -1), ItemStack.EMPTY);
        AlchemyTableMenu menu = assertInstanceOf(AlchemyTableMenu.class, p.containerMenu);
        assertEquals(AlchemyTableBlockEntity.MODE_SYNTHESIS, menu.getMode());
        AlchemyTableBlockEntity be = menu.getBlockEntity();
        // Herb synthesis: base herb + mana herb + shard + any food -> that food with night vision.
        menu.getSlot(0).set(new ItemStack(ModItems.BASE_HERB.get(), 64));
        menu.getSlot(1).set(new ItemStack(Items.BREAD, 64));
        menu.getSlot(2).set(new ItemStack(ModItems.MANA_HERB.get(), 64));
        menu.getSlot(3).set(new ItemStack(ModItems.AETHER_CRYSTAL_SHARD.get(), 64));
        // Slot 6 is the output. The craft has up to 1200 ticks to fill it.
        assertTrue(Stations.tickUntil(1200, () -> menu.getSlot(6).hasItem()));
        ItemStack food = menu.getSlot(6).getItem();
        assertTrue(food.is(Items.BREAD));
        assertTrue(food.get(DataComponents.CONSUMABLE).onConsumeEffects().stream().anyMatch(e ->
                e instanceof ApplyStatusEffectsConsumeEffect a && a.effects().get(0).getEffect().equals(MobEffects.NIGHT_VISION)));

        // Alchemy synthesis: three fire essence (one a slot) and a shard -> a fire crystal.
        for (int i = 0; i <= 6; i++) menu.getSlot(i).set(ItemStack.EMPTY);
        for (int i = 0; i < 3; i++) menu.getSlot(i).set(new ItemStack(ModItems.FIRE_ESSENCE.get(), 64));
        menu.getSlot(5).set(new ItemStack(ModItems.AETHER_CRYSTAL_SHARD.get(), 64));
        assertTrue(Stations.tickUntil(1200, () -> menu.getSlot(6).hasItem()));
        assertTrue(menu.getSlot(6).getItem().is(ModItems.ELEMENTAL_CRYSTAL_FIRE.get()));

        // After the packet, both the menu now open and the block entity itself must report
        // fragmentation mode.
        ClientPacketDistributor.sendToServer(new SetAlchemyModePacket(menu.containerId));
        AlchemyTableMenu frag = assertInstanceOf(AlchemyTableMenu.class, p.containerMenu);
        assertEquals(AlchemyTableBlockEntity.MODE_FRAGMENTATION, frag.getMode());
        assertEquals(AlchemyTableBlockEntity.MODE_FRAGMENTATION, be.getMode());
        // Fragmentation: shift-click a crystal from the hotbar into the 3x3 grid; it breaks into essence.
        p.getInventory().setItem(0, new ItemStack(ModItems.ELEMENTAL_CRYSTAL_WATER.get(), 16));
        // Index 15 + 27 skips the table's slots and the main inventory, so it reaches hotbar slot
        // 0.
        frag.quickMoveStack(p, 15 + 27);
        // The whole 16-crystal stack must land in the first fragmentation input slot.
        assertEquals(16, be.inventory.getStackInSlot(AlchemyTableBlockEntity.FRAG_INPUT_START).getCount());
        assertTrue(Stations.tickUntil(1200, () -> frag.getSlot(9).hasItem()));
        ItemStack out = frag.getSlot(9).getItem();
        // The essence count must be even, for example 2 or 4.
        assertTrue(out.is(ModItems.WATER_ESSENCE.get()) && out.getCount() % 2 == 0, out.toString());

        Stations.level().destroyBlock(o, false, p, 512);
        // Destroying the origin must also clear the far top corner used to open the menu.
        assertTrue(Stations.level().getBlockState(o.offset(-2, 2, -1)).isAir());
        assertFalse(Stations.items(o).isEmpty(), "origin drops its contents");
        Stations.clearItems(o);
    }
}
