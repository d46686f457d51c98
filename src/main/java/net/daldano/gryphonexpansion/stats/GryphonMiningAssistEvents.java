/*
 * Doubles a broken block's drops when a tamed gryphon under the HELP_MINING order is nearby, and
 * rewards that gryphon with Intellect growth.
 */
package net.daldano.gryphonexpansion.stats;

import java.util.ArrayList;
import java.util.List;

import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.entity.GryphonOrder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

@EventBusSubscriber(modid = "gryphonexpansion")
public class GryphonMiningAssistEvents {
    private static final double ASSIST_RADIUS = 8.0;
    private static final int INTELLECT_GROWTH_PER_ASSIST = 1;

    // A tamed gryphon ordered to help mining nearby doubles the block's drops.
    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        ServerLevel level = event.getLevel();
        Vec3 center = Vec3.atCenterOf(event.getPos());
        // The box reaches 8 blocks each way from the block's center, so it is a cube rather than a
        // sphere; only the first matching gryphon is used, so several helpers neither stack drops
        // nor all gain growth.
        GryphonEntity helper = level.getEntitiesOfClass(GryphonEntity.class,
                        new AABB(center, center).inflate(ASSIST_RADIUS),
                        g -> g.isTame() && g.getOrder() == GryphonOrder.HELP_MINING)
                .stream().findFirst().orElse(null);
        if (helper == null) return;

        // Copies are collected in a separate list and appended after the loop, because adding to
        // the drop list while iterating it would break the iteration; each copy spawns at the
        // original's position with its own stack copy.
        List<ItemEntity> doubled = new ArrayList<>();
        for (ItemEntity drop : event.getDrops()) {
            doubled.add(new ItemEntity(level, drop.getX(), drop.getY(), drop.getZ(), drop.getItem().copy()));
        }
        event.getDrops().addAll(doubled);
        // Growth is granted even when the block produced no drops.
        helper.addGrowthPoints(GryphonStat.INTELLECT, INTELLECT_GROWTH_PER_ASSIST);
    }

    private GryphonMiningAssistEvents() {
        throw new UnsupportedOperationException();
    }
}
