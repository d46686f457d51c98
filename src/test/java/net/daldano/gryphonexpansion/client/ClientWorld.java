/*
 * Helpers for the client tests, all acting on the single TestHost world and player. at is the
 * wrapper each test body runs in. It records the player's position, held item, window size and GUI
 * scale, and skill data, then lays a stone pad and moves the player onto it. After the body runs,
 * a finally block restores all of that and syncs the data to the client. The other methods spawn
 * mobs, use blocks, extract frames and their text, and click screen widgets by label.
 */
package net.daldano.gryphonexpansion.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.SkillDefinition;
import net.daldano.gryphonexpansion.network.SyncPlayerAbilityDataPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** The client tests' corner of the shared world (x 80000..80900): a stone floor, the player moved there and put back. */
final class ClientWorld {
    private ClientWorld() {}

    static ServerLevel level() { return TestHost.get().overworld; }
    static ServerPlayer player() { return TestHost.get().player; }
    /**
     * TestHost.get() is called first, so its setup runs before the client instance is read.
     */
    static Minecraft mc() { TestHost.get(); return Minecraft.getInstance(); }

    /**
     * Runs the body with the player standing at (x, 64, 0.5) on stone, empty-handed, and a GUI scale of 1 (so screens
     * draw unshrunk and widgets are clicked where they lie); puts position, hand, menu, screen, window and the player's
     * skill data (ranks, training, points, element) back.
     */
    static void at(int x, Runnable body) {
        ServerPlayer p = player();
        var window = mc().getWindow();
        // The window's size and scale are kept for the finally block; scale 1 makes screen
        // coordinates equal window pixels.
        int w = window.getWidth(), h = window.getHeight(), scale = window.getGuiScale();
        window.setSize(w, h, 1);
        var data = p.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
        int points = data.getAbilityPoints();
        String element = data.getSelectedElement();
        Map<SkillDefinition, int[]> skills = new HashMap<>();
        // Each skill's rank and training are stored as a two-element array keyed by its
        // definition.
        for (SkillDefinition skill : ModSkills.ALL) skills.put(skill, new int[]{data.getRank(skill.id()), data.getTraining(skill.id())});
        Vec3 was = p.position();
        // A copy is kept so changes to the held stack during the body do not alter what is
        // restored.
        ItemStack hand = p.getMainHandItem().copy();
        // Lays a 13×13 stone pad at y 63 under x..x and z -6..6; flag 3 updates neighbours and
        // sends the change to clients.
        for (int dx = -6; dx <= 6; dx++) for (int dz = -6; dz <= 6; dz++) level().setBlock(new BlockPos(x + dx, 63, dz), Blocks.STONE.defaultBlockState(), 3);
        p.setPos(x + 0.5, 64, 0.5);
        p.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        try {
            body.run();
        } finally {
            p.closeContainer();
            mc().gui.setScreen(null);
            p.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, hand);
            p.setShiftKeyDown(false);
            p.setPos(was.x, was.y, was.z);
            window.setSize(w, h, scale);
            // Training is restored by resetting it and incrementing it back; for example, a saved
            // 4 becomes 0 and then 4 again.
            skills.forEach((skill, rt) -> {
                data.setRank(skill.id(), rt[0]);
                data.resetTraining(skill.id());
                for (int i = 0; i < rt[1]; i++) data.incrementTraining(skill.id());
            });
            data.setAbilityPoints(points);
            data.setSelectedElement(element);
            // Sends the restored data and ticks once, so the client copy matches before the next
            // test starts.
            SyncPlayerAbilityDataPacket.sendTo(p);
            TestHost.tick(1);
        }
    }

    static void useBlock(BlockPos pos, BlockState state) {
        level().setBlock(pos, state, 3);
        // Uses the block with an empty hand, as a right-click on the centre of its top face would.
        level().getBlockState(pos).useWithoutItem(level(), player(), new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    static <T extends Mob> T spawn(Supplier<EntityType<T>> type, double x, double z) {
        // The mob is created with the COMMAND spawn reason and placed on the pad's surface at y
        // 64.
        T mob = type.get().create(level(), EntitySpawnReason.COMMAND);
        mob.setPos(x, 64, z);
        level().addFreshEntity(mob);
        return mob;
    }

    /**
     * One frame extracted with the mouse at (0, 0) and partial tick 0.
     */
    static GuiGraphicsExtractor frame() { return mc().extractFrame(0, 0, 0f); }

    static String text() { return String.join("\n", frame().texts()); }

    static Screen screen() { return mc().gui.screen(); }

    static void click(String label) { click(label, 0); }

    /** Clicks the n-th active widget of the screen whose message contains the given text. */
    static void click(String label, int n) {
        // The children are copied first, because a click can change the screen's widget list.
        for (var child : List.copyOf(screen().children())) {
            // n counts down only over visible, active widgets whose message matches, so n = 1
            // clicks the second match. The click lands one pixel inside the widget's top-left
            // corner with button 0.
            if (child instanceof AbstractWidget w && w.getMessage().getString().contains(label) && w.visible && w.active && n-- == 0) {
                screen().mouseClicked(new MouseButtonEvent(w.getX() + 1, w.getY() + 1, new net.minecraft.client.input.MouseButtonInfo(0, 0)), false);
                return;
            }
        }
        // Reached when fewer than n + 1 widgets match; the error names the current screen.
        throw new AssertionError("no active button '" + label + "' in " + screen());
    }
}
