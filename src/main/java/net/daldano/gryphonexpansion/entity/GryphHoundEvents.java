package net.daldano.gryphonexpansion.entity;

import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

/**
 * The hunt side of the Houndmaster skill: wolves and necrotic stalkers killed
 * by a player have a chance to drop a part, raised by the killer's skill
 * bonus. Each drop trains the skill.
 */
@EventBusSubscriber(modid = "gryphonexpansion")
public final class GryphHoundEvents {

    /** Base chance a wolf drops a fang. */
    private static final float WOLF_FANG_CHANCE = 0.35f;
    /** Base chance a necrotic stalker drops an eye. */
    private static final float STALKER_EYE_CHANCE = 0.25f;

    private GryphHoundEvents() {}

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        LivingEntity victim = event.getEntity();
        // Drops are handled only on the server side.
        if (!(victim.level() instanceof ServerLevel level)) return;
        // Only a player's kill counts.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;

        Item part;
        float chance;
        if (victim instanceof Wolf) {
            part = ModItems.WOLF_FANG.get();
            chance = WOLF_FANG_CHANCE;
        } else if (victim instanceof NecroticStalkerEntity) {
            part = ModItems.STALKER_EYE.get();
            chance = STALKER_EYE_CHANCE;
        } else {
            return;
        }

        // The skill bonus adds to the base chance. For example, a wolf at 0.35 with a 0.15 bonus
        // drops a fang half the time. Any total of 1 or more always drops.
        chance += SkillEffects.houndPartDropBonus(player);
        // nextFloat is in [0, 1), so the part drops when the roll is below the chance.
        if (level.getRandom().nextFloat() >= chance) return;

        event.getDrops().add(new ItemEntity(level, victim.getX(), victim.getY(), victim.getZ(), new ItemStack(part)));
        // The skill is trained only when a part actually drops, not on every kill.
        SkillEffects.trainCounter(player, ModSkills.HOUNDMASTER.trainingCounterKey());
    }
}
