/*
 * Places an altar and opens its menu. The test then shift-moves a fuel bucket and five gamble
 * inputs from the hotbar into the altar and crafts until a runestone other than Fehu appears, for
 * at most six crafts. Each result must be one of RunestoneGamble's outputs, and each craft must
 * use one of each input. Breaking the altar at the end must drop the remaining inputs and the
 * bucket.
 */
package net.daldano.gryphonexpansion.block;

import static org.junit.jupiter.api.Assertions.*;

import net.daldano.gryphonexpansion.blockentity.AetherAltarBlockEntity;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.menu.AetherAltarMenu;
import net.daldano.gryphonexpansion.runestone.RunestoneGamble;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.*;

class AetherAltarTest {
    @AfterEach
    void back() { Stations.reset(); }

    @Test
    void fuelledAltarCraftsTheGambleIntoARolledRunestone() {
        BlockPos o = Stations.site(10100, 0);
        ServerPlayer p = Stations.player();
        Stations.place(new ItemStack(ModBlocks.AETHER_ALTAR.get()), o);
        Stations.use(o, ItemStack.EMPTY);
        AetherAltarMenu menu = assertInstanceOf(AetherAltarMenu.class, p.containerMenu);
        AetherAltarBlockEntity be = (AetherAltarBlockEntity) Stations.level().getBlockEntity(o);

        Item[] gamble = {ModItems.BLANK_RUNESTONE.get(), ModItems.CHARGED_AETHERIC_CRYSTAL.get(),
                ModItems.AMBER.get(), ModItems.GRYPHON_CLAW.get(), ModItems.NOVULITE.get()};
        p.getInventory().setItem(0, new ItemStack(ModItems.BUCKET_OF_AETHERIUM.get()));
        for (int i = 0; i < 5; i++) p.getInventory().setItem(1 + i, new ItemStack(gamble[i], 8));
        // Index 7 + 27 + i skips the altar's slots and the 27 main-inventory slots, so it reaches
        // hotbar slot i.
        for (int i = 0; i < 6; i++) menu.quickMoveStack(p, 7 + 27 + i);
        assertTrue(menu.getSlot(AetherAltarBlockEntity.SLOT_FUEL).getItem().is(ModItems.BUCKET_OF_AETHERIUM.get()));
        for (int i = 0; i < 5; i++) assertTrue(menu.getSlot(i).getItem().is(gamble[i]));

        // The listed result is Fehu; the gamble rolls any runestone, so within a few crafts another shows.
        Item fehu = ModItems.FEHU_AETHERIC_RUNESTONE.get();
        boolean rolledOther = false;
        for (int craft = 0; craft < 6 && !rolledOther; craft++) {
            // Each craft gets CRAFT_TIME_TOTAL ticks plus five ticks of slack to fill the result
            // slot.
            assertTrue(Stations.tickUntil(AetherAltarBlockEntity.CRAFT_TIME_TOTAL + 5, () -> menu.getSlot(AetherAltarBlockEntity.SLOT_RESULT).hasItem()));
            ItemStack rune = menu.getSlot(AetherAltarBlockEntity.SLOT_RESULT).getItem();
            assertTrue(RunestoneGamble.allPossibleOutputs().stream().anyMatch(s -> s.is(rune.getItem())), rune.toString());
            rolledOther = !rune.is(fehu);
            // Each input started at 8, so after craft n (counting from 0) slot 0 holds 7 - n. For
            // example, it holds 5 after the third craft.
            assertEquals(7 - craft, menu.getSlot(0).getItem().getCount());
            // Emptying the result slot frees it for the next craft.
            menu.getSlot(AetherAltarBlockEntity.SLOT_RESULT).set(ItemStack.EMPTY);
        }
        assertTrue(rolledOther);
        // The bucket's contents have gone into the altar's fuel, and the crafts have spent some
        // but not all of it.
        assertTrue(menu.getSlot(AetherAltarBlockEntity.SLOT_FUEL).getItem().is(Items.BUCKET));
        assertTrue(menu.getFuel() < AetherAltarBlockEntity.MAX_FUEL && menu.getFuel() > 0);

        Stations.level().destroyBlock(o, false, p, 512);
        // Six drops: the five input stacks and the bucket. The result slot was emptied above.
        assertEquals(6, Stations.items(o).size(), "inputs and bucket drop");
        Stations.clearItems(o);
    }
}
