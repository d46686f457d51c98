package net.daldano.gryphonexpansion.iskaran;

import java.util.Optional;

import org.junit.jupiter.api.Assertions;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.entity.NovrimEntity;
import net.daldano.gryphonexpansion.entity.RiftBeastEntity;
import net.daldano.gryphonexpansion.worldgen.structure.IskaranWellPiece;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Test helper: moves the last well (as a save would hold it) into playerB's region (x 60200, z 200) and builds it
 * with the mod's own structure piece; restore() puts the sited well back and clears what the tests left.
 */
public final class WellSite {
    public static final int X = 60200, Z = 200, FLOOR_Y = 64;
    public static final BlockPos FLOOR = new BlockPos(X, FLOOR_Y, Z);
    private static IskaranWellData.Well original;
    public static int index;

    private WellSite() {}

    public static ServerLevel level() { return TestHost.get().overworld; }

    public static IskaranWellData data() { return IskaranWellData.get(level()); }

    /** Presses the open Novrim dialog screen's button with the given key (the screen sends the choice over the loopback). */
    public static void press(String key) {
        String label = Component.translatable("dialog.gryphonexpansion.novrim." + key).getString();
        Screen screen = Minecraft.getInstance().gui.screen();
        Assertions.assertNotNull(screen, key);
        for (GuiEventListener child : screen.children())
            if (child instanceof Button b && b.getMessage().getString().equals(label)) { b.onPress(); return; }
        Assertions.fail("no button " + key);
    }

    /** Installs a dormant, unresolved well at the site; returns its index. */
    public static int install() {
        ServerLevel level = level();
        IskaranWellData data = data();
        index = data.wells().size() - 1;
        original = data.wells().get(index);
        data.wells().set(index, new IskaranWellData.Well(index, X >> 4, Z >> 4, IskaranWellState.DORMANT,
                IskaranWellData.UNKNOWN_Y, Optional.empty(), 0L, X, Z, 0L, 0L));
        for (int dx = -40; dx <= 40; dx++)
            for (int dz = -40; dz <= 40; dz++) {
                level.setBlock(new BlockPos(X + dx, FLOOR_Y - 26, Z + dz), Blocks.STONE.defaultBlockState(), 2);
                level.setBlock(new BlockPos(X + dx, FLOOR_Y, Z + dz), Blocks.STONE.defaultBlockState(), 2);
            }
        new IskaranWellPiece(FLOOR).postProcess(level, level.structureManager(), level.getChunkSource().getGenerator(),
                level.getRandom(), new BoundingBox(X - 16, FLOOR_Y - 30, Z - 16, X + 16, FLOOR_Y + 16, Z + 16),
                new ChunkPos(X >> 4, Z >> 4), FLOOR);
        return index;
    }

    /** Takes the last well out of the list for fn, so its index has no well behind it. */
    public static void withoutLastWell(Runnable fn) {
        IskaranWellData.Well last = data().wells().remove(data().wells().size() - 1);
        try { fn.run(); } finally { data().wells().add(last); }
    }

    public static IskaranWellData.Well well() { return data().well(index); }

    public static void restore() {
        ServerLevel level = level();
        IskaranRituals.cancel(index);
        TestHost.tick(1);
        IskaranWellData data = data();
        data.spreads().removeIf(s -> s.centerX() == X && s.centerZ() == Z);
        data.wells().set(index, original);
        for (Entity e : level.getAllEntities())
            if ((e instanceof NovrimEntity || e instanceof RiftBeastEntity) && Math.abs(e.getX() - X) < 300) e.discard();
    }

    /** Removes the ritual's or siege's mobs near the site as they spawn. */
    public static void killMobs() {
        for (Entity e : level().getAllEntities())
            if (e instanceof RiftBeastEntity && Math.abs(e.getX() - X) < 100) e.discard();
    }
}
