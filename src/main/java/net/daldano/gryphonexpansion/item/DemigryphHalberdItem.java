package net.daldano.gryphonexpansion.item;

import java.util.List;

import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.entity.DemigryphEntity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Demigryph Halberd. Uses iron sword properties; when a player riding a
 * Demigryph lands a hit, every other living entity in a box in front of the
 * rider takes bonus cleave damage.
 */
public class DemigryphHalberdItem extends Item {
    /**
     * Damage 4.0 and speed -3.2 go to ModItems.swordProperties with iron as the material.
     */
    public DemigryphHalberdItem(Properties properties) {
        super(ModItems.swordProperties(properties, ToolMaterial.IRON, 4.0F, -3.2F));
    }

    private static final double BASE_CLEAVE_RANGE = 2.5;
    private static final double CLEAVE_HALF_WIDTH = 1.5;
    private static final float CLEAVE_BASE_BONUS_DAMAGE = 3.125F;

    @Override
    public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        super.hurtEnemy(stack, target, attacker);

        // Only server-side players get the cleave, so mobs and client-side calls skip it.
        if (!(attacker instanceof ServerPlayer player)) return;
        if (!(player.getVehicle() instanceof DemigryphEntity demigryph)) return;
        SkillEffects.trainCounter(player, ModSkills.DEMIGRYPH_ARMS.trainingCounterKey());

        double range = BASE_CLEAVE_RANGE + SkillEffects.demigryphHalberdCleaveRangeBonus(player);
        Vec3 look = attacker.getLookAngle();
        // The center sits half the range ahead along the horizontal look direction and ignores
        // pitch. For example, at range 2.5 looking along +x, the center is 1.25 ahead.
        Vec3 center = attacker.position().add(look.x * range * 0.5, 0, look.z * range * 0.5);
        // The box is axis-aligned and does not turn with the look. At range 2.5 it spans 1.25 each
        // way on x and z, and 1.5 on y.
        AABB cleaveBox = new AABB(center, center)
                .inflate(range * 0.5, CLEAVE_HALF_WIDTH, range * 0.5);

        // The skill bonus is a fraction added to 1, so a 0.2 bonus gives 3.125 * 1.2 = 3.75.
        float bonusDamage = CLEAVE_BASE_BONUS_DAMAGE * (1.0F + SkillEffects.demigryphHalberdDamageBonus(player));
        List<LivingEntity> nearby = attacker.level().getEntitiesOfClass(LivingEntity.class, cleaveBox,
                e -> e != attacker && e != target && e != demigryph && e.isAlive());
        for (LivingEntity extra : nearby) {
            extra.hurt(player.damageSources().playerAttack(player), bonusDamage);
        }
    }
}
