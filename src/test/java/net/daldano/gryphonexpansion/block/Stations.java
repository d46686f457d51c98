package net.daldano.gryphonexpansion.block;

import net.daldano.gryphonexpansion.TestHost;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;

/** Test-side player actions on the stations, in the stationsA region (x 10000..10900). */
public final class Stations {
    private Stations() {}

    public static ServerLevel level() { return TestHost.get().overworld; }
    public static ServerPlayer player() { return TestHost.get().player; }

    /** A clear box of air above a stone floor at y 63 around {@code c}; returns c (y 64). */
    public static BlockPos site(int x, int z) {
        ServerPlayer p = player();
        home = p.position();
        homeYRot = p.getYRot();
        homeInv = new java.util.ArrayList<>();
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) homeInv.add(p.getInventory().getItem(i).copy());
        BlockPos c = new BlockPos(x, 64, z);
        for (int dx = -5; dx <= 5; dx++)
            for (int dz = -5; dz <= 5; dz++) {
                level().setBlock(c.offset(dx, -1, dz), Blocks.STONE.defaultBlockState(), 2 | 16);
                for (int dy = 0; dy < 6; dy++) level().setBlock(c.offset(dx, dy, dz), Blocks.AIR.defaultBlockState(), 2 | 16);
            }
        clearItems(c);
        return c;
    }

    /** The player, standing south of pos looking north, places the stack on the floor below pos. */
    public static InteractionResult place(ItemStack stack, BlockPos pos) { return place(stack, pos, Direction.NORTH); }

    /** The player, standing 3 blocks back from pos and looking {@code looking}, places the stack on the floor below pos. */
    public static InteractionResult place(ItemStack stack, BlockPos pos, Direction looking) {
        ServerPlayer p = player();
        p.setYRot(looking.toYRot());
        BlockPos from = pos.relative(looking, -3);
        p.setPos(from.getX() + 0.5, from.getY(), from.getZ() + 0.5);
        BlockPos below = pos.below();
        return stack.getItem().useOn(new UseOnContext(level(), p, InteractionHand.MAIN_HAND, stack,
                new BlockHitResult(Vec3.atCenterOf(below), Direction.UP, below, false)));
    }

    /** The player uses the block at pos holding the stack in the main hand, as the server's game mode does. */
    public static InteractionResult use(BlockPos pos, ItemStack held) {
        ServerPlayer p = player();
        ItemStack old = p.getItemInHand(InteractionHand.MAIN_HAND);
        p.setItemInHand(InteractionHand.MAIN_HAND, held);
        try {
            BlockState state = level().getBlockState(pos);
            BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
            InteractionResult r = state.useItemOn(held, level(), p, InteractionHand.MAIN_HAND, hit);
            if (r instanceof InteractionResult.TryEmptyHandInteraction) r = state.useWithoutItem(level(), p, hit);
            return r;
        } finally {
            if (p.getItemInHand(InteractionHand.MAIN_HAND) == held) p.setItemInHand(InteractionHand.MAIN_HAND, old);
        }
    }

    public static java.util.List<ItemEntity> items(BlockPos c) {
        return level().getEntitiesOfClass(ItemEntity.class, new AABB(c).inflate(6));
    }

    public static void clearItems(BlockPos c) {
        for (ItemEntity e : items(c)) e.discard();
    }

    /** Gives the player a fresh skill record with the given skills at full rank (reset puts the old one back). */
    public static void maxSkills(net.daldano.gryphonexpansion.capability.SkillDefinition... skills) {
        var type = net.daldano.gryphonexpansion.capability.ModAttachments.PLAYER_ABILITY_DATA.get();
        if (homeSkills == null) homeSkills = player().getData(type);
        var fresh = new net.daldano.gryphonexpansion.capability.PlayerAbilityData();
        for (var s : skills) fresh.setRank(s.id(), s.maxRank());
        player().setData(type, fresh);
    }

    /** Ticks until the condition holds (at most {@code max} ticks); returns whether it held. */
    public static boolean tickUntil(int max, java.util.function.BooleanSupplier done) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) TestHost.tick(1);
        return done.getAsBoolean();
    }

    private static net.daldano.gryphonexpansion.capability.PlayerAbilityData homeSkills;
    private static Vec3 home;
    private static float homeYRot;
    private static java.util.List<ItemStack> homeInv;

    /** Puts the player back as {@link #site} found it (no menu, same inventory and position). */
    public static void reset() {
        if (home == null) return;
        ServerPlayer p = player();
        p.closeContainer();
        net.minecraft.client.Minecraft.getInstance().setScreen(null);
        for (int i = 0; i < homeInv.size(); i++) p.getInventory().setItem(i, homeInv.get(i));
        p.setPos(home.x, home.y, home.z);
        p.setYRot(homeYRot);
        if (homeSkills != null) p.setData(net.daldano.gryphonexpansion.capability.ModAttachments.PLAYER_ABILITY_DATA.get(), homeSkills);
        homeSkills = null;
        home = null;
    }
}
