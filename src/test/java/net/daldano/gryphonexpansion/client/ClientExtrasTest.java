/*
 * Client checks run through ClientWorld.at: a synthesised food's tooltip, the ritual track
 * starting and fading near a channelling Novrim, the player drawn as a Novrim model while in form,
 * and the Codex screen opened by using the Codex Book. The first test saves the player's form data
 * before calling at and restores and re-syncs it in finally, because at does not list the form
 * among what it restores. novrimModels counts Novrim models in one rendered level frame, so a rise
 * of one after entering form shows the proxy.
 */
package net.daldano.gryphonexpansion.client;

import static net.daldano.gryphonexpansion.client.ClientWorld.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.entity.ModEntities;
import net.daldano.gryphonexpansion.entity.NovrimEntity;
import net.daldano.gryphonexpansion.form.NovrimForm;
import net.daldano.gryphonexpansion.recipe.AlchemyRecipeInput;
import net.daldano.gryphonexpansion.recipe.HerbSynthesisRecipe;
import net.daldano.gryphonexpansion.recipe.ModRecipeTypes;
import net.daldano.gryphonexpansion.sound.ModSounds;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

class ClientExtrasTest {

    /** Job 10: a synthesised food's tooltip lists its effect; ritual music plays near a channelling Novrim; a player in form is drawn as a Novrim. */
    @Test
    void foodTooltipRitualMusicAndNovrimFormProxy() {
        var formBefore = player().getData(ModAttachments.NOVRIM_FORM.get());
        at(80850, () -> {
            NovrimEntity novrim = spawn(ModEntities.NOVRIM::get, 80855, 4);
            try {
                // Takes the first synthesis recipe and builds its input from the first item of
                // each herb and crystal ingredient, plus a bread.
                HerbSynthesisRecipe recipe = TestHost.get().server.getRecipeManager().getAllRecipesFor(ModRecipeTypes.SYNTHESIS_TYPE.get())
                        .iterator().next().value();
                List<ItemStack> input = new ArrayList<>();
                for (var ingredient : List.of(recipe.baseHerb(), recipe.keyHerb(), recipe.crystal()))
                    input.add(new ItemStack(ingredient.items().findFirst().orElseThrow()));
                input.add(new ItemStack(Items.BREAD));
                // assemble produces the food directly, without a crafting block. Slot 9 is the
                // first slot of the main inventory, outside the hotbar.
                ItemStack food = recipe.assemble(new AlchemyRecipeInput(input));
                player().getInventory().setItem(9, food);
                // Using a gryphon nest opens a container screen whose menu includes the player's
                // inventory, so the food's slot can be hovered.
                useBlock(new BlockPos(80850, 64, 4), ModBlocks.GRYPHON_NEST.get().defaultBlockState());
                TestHost.tick(1);
                var screen = (net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?>) screen();
                // The slot is found by identity with the inventory's stack, not by an equal copy.
                Slot slot = screen.getMenu().slots.stream().filter(s -> s.getItem() == player().getInventory().getItem(9)).findFirst().orElseThrow();
                // The container is 176 by 166 and centred, so its left edge is (width - 176) / 2;
                // for example (854 - 176) / 2 = 339. The slot offset plus 4 puts the mouse inside
                // the 16-pixel slot.
                int mx = (screen.width - 176) / 2 + slot.x + 4, my = (screen.height - 166) / 2 + slot.y + 4;
                List<String> tooltip = mc().extractFrame(mx, my, 0f).ids("tooltip");
                // The effect line is "<effect> (m:ss)", untranslated here: its key, effect and time are arguments.
                assertEquals(List.of(food.getHoverName().getString(), "potion.withDuration"), tooltip);
                player().closeContainer();
                player().getInventory().setItem(9, ItemStack.EMPTY);

                // Starts a channel at the centre of the Novrim's block. Ten ticks later exactly
                // one active sound must carry the Noxik id.
                novrim.beginChannel(new Vec3(80855.5, 64, 4.5));
                TestHost.tick(10);
                List<SoundInstance> playing = mc().getSoundManager().played.stream()
                        .filter(s -> s.getIdentifier().equals(ModSounds.NOXIK.getId()) && mc().getSoundManager().isActive(s)).toList();
                assertEquals(1, playing.size(), "the ritual track plays");
                // Once the Novrim is discarded, 80 ticks must be enough for the track to stop
                // being active.
                novrim.discard();
                TestHost.tick(80);
                assertFalse(mc().getSoundManager().isActive(playing.get(0)), "and fades out once the channel is gone");

                // Counts Novrim models before the player enters form. Ascending, toggling and one
                // tick of sync must then make the client player active and add one Novrim model.
                int drawn = novrimModels();
                NovrimForm.ascend(player());
                NovrimForm.toggle(player());
                TestHost.tick(1);
                assertTrue(NovrimForm.isActive(mc().player));
                assertEquals(drawn + 1, novrimModels(), "the player is drawn as the Novrim proxy");
            } finally {
                // Ends the form, puts the saved form data back and syncs it, so the client does
                // not keep drawing the player as a Novrim.
                NovrimForm.end(player());
                player().setData(ModAttachments.NOVRIM_FORM.get(), formBefore);
                NovrimForm.sync(player());
                novrim.discard();
            }
        });
    }

    /** The craftable Codex Book is what opens the Codex screen (its only opener). */
    @Test
    void usingTheCodexBookOpensTheCodex() {
        at(80860, () -> {
            ItemStack book = new ItemStack(net.daldano.gryphonexpansion.item.ModItems.CODEX_BOOK.get());
            // The book is used on the client's level and player; that alone must open the Codex
            // screen, whose title key shows untranslated and whose home image is drawn 120 wide.
            book.getItem().use(mc().level, mc().player, net.minecraft.world.InteractionHand.MAIN_HAND);
            assertTrue(screen() instanceof net.daldano.gryphonexpansion.client.screen.CodexScreen);
            assertTrue(text().contains("gui.gryphonexpansion.codex_screen.title"), text());
            assertTrue(frame().drawn().stream().anyMatch(d -> d.what().endsWith("codex_home_knowledge.png") && d.width() == 120),
                    "the home image is drawn at its display size");
            // The book is then also used on the server's level and player.
            book.getItem().use(level(), player(), net.minecraft.world.InteractionHand.MAIN_HAND);
        });
    }

    private static int novrimModels() {
        // Renders one level frame and counts the model ids whose path contains "novrim".
        return (int) mc().renderLevel(0f).models.stream().filter(id -> id.getPath().contains("novrim")).count();
    }
}
