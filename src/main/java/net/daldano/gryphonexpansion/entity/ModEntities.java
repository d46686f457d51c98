package net.daldano.gryphonexpansion.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Central entity type registry for the mod. Every entry is a deferred holder that resolves only
 * once the registry event has run, so .get() on any of these fails before that. Living types also
 * need a matching put in ModEvents.onEntityAttributeCreation, or they spawn with no attributes.
 */
public class ModEntities {

    /**
     * Each id becomes "gryphonexpansion:<name>". The id is saved with every entity, so renaming one
     * drops the entities of that type already in existing worlds.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "gryphonexpansion");

    // --- Mounts and companions ---

    /**
     * sized takes width then height, in blocks. The seat sits one block below the top of the box,
     * so a 2.5 tall box puts it at 1.5, the height GryphonEntity tilts its seats around.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<GryphonEntity>> GRYPHON =
            registerEntity("gryphon",
                    EntityType.Builder.of(GryphonEntity::new, MobCategory.CREATURE)
                            .sized(1.6f, 2.5f)
                            .clientTrackingRange(10));

    /**
     * The seat sits 0.8 below the top of the box, so 1.9 puts it at 1.1, the hippogryph's tilt
     * pivot.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HippogryphEntity>> HIPPOGRYPH =
            registerEntity("hippogryph",
                    EntityType.Builder.of(HippogryphEntity::new, MobCategory.CREATURE)
                            .sized(1.4f, 1.9f)
                            .clientTrackingRange(10));

    public static final DeferredHolder<EntityType<?>, EntityType<DemigryphEntity>> DEMIGRYPH =
            registerEntity("demigryph",
                    EntityType.Builder.of(DemigryphEntity::new, MobCategory.CREATURE)
                            .sized(1.3f, 1.8f)
                            .clientTrackingRange(10));

    /**
     * Drawn at 0.75 scale like the Novrim and the rift beasts, so its box is about a wolf's,
     * slightly larger.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<GryphHoundEntity>> GRYPH_HOUND =
            registerEntity("gryph_hound",
                    EntityType.Builder.of(GryphHoundEntity::new, MobCategory.CREATURE)
                            .sized(0.8f, 1.0f)
                            .clientTrackingRange(10));

    /**
     * This is the standing box. While channeling, NovrimEntity swaps it for its own 3x3 box.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<NovrimEntity>> NOVRIM =
            registerEntity("novrim",
                    EntityType.Builder.of(NovrimEntity::new, MobCategory.CREATURE)
                            .sized(0.9f, 1.3f)
                            .clientTrackingRange(10));

    /**
     * A summoned husk. MISC keeps summoned minions out of the natural monster spawn cap. The box
     * and eye height are the husk's own.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<LichMinionEntity>> LICH_MINION =
            registerEntity("lich_minion",
                    EntityType.Builder.of(LichMinionEntity::new, MobCategory.MISC)
                            .sized(0.6f, 1.95f)
                            .eyeHeight(1.74f)
                            .clientTrackingRange(8));

    // --- Rift beasts ---
    // Typed by their own class, so each get() is also an EntityType<? extends RiftBeastEntity>,
    // which the ritual and siege wave spawners read.

    public static final DeferredHolder<EntityType<?>, EntityType<RiftTailmouthEntity>> RIFT_TAILMOUTH =
            registerEntity("rift_tailmouth",
                    EntityType.Builder.of(RiftTailmouthEntity::new, MobCategory.MONSTER)
                            .sized(0.8f, 0.9f)
                            .clientTrackingRange(8));

    public static final DeferredHolder<EntityType<?>, EntityType<NecroticStalkerEntity>> NECROTIC_STALKER =
            registerEntity("necrotic_stalker",
                    EntityType.Builder.of(NecroticStalkerEntity::new, MobCategory.MONSTER)
                            .sized(0.9f, 1.1f)
                            .clientTrackingRange(8));

    /**
     * Both necrotic gryphons are drawn at the gryphon's own 1.4 scale, so they share its box.
     * IskarylVariant scales the box further through the SCALE attribute.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<NecroticGryphonEntity>> NECROTIC_GRYPHON =
            registerEntity("necrotic_gryphon",
                    EntityType.Builder.of(NecroticGryphonEntity::new, MobCategory.MONSTER)
                            .sized(1.6f, 2.5f)
                            .clientTrackingRange(10));

    public static final DeferredHolder<EntityType<?>, EntityType<NecroticGryphonStalkerEntity>> NECROTIC_GRYPHON_STALKER =
            registerEntity("necrotic_gryphon_stalker",
                    EntityType.Builder.of(NecroticGryphonStalkerEntity::new, MobCategory.MONSTER)
                            .sized(1.6f, 2.5f)
                            .clientTrackingRange(10));

    // --- Projectiles and falling objects ---

    /**
     * The meteor falls through blocks on its own and trails flame, so it never burns.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<MeteorEntity>> METEOR =
            registerEntity("meteor",
                    EntityType.Builder.of(MeteorEntity::new, MobCategory.MISC)
                            .sized(1.0f, 1.0f)
                            .fireImmune()
                            .clientTrackingRange(10));

    /**
     * The three thrown projectiles use the thrown-item box: a quarter block, tracked within 4
     * chunks and updated every 10 ticks. Classes with a second constructor name their type in
     * Builder.<T>of, since ::new alone no longer tells the builder which type it builds.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<CatalystProjectile>> CATALYST_PROJECTILE =
            registerEntity("catalyst_projectile",
                    EntityType.Builder.<CatalystProjectile>of(CatalystProjectile::new, MobCategory.MISC)
                            .sized(0.25f, 0.25f)
                            .clientTrackingRange(4)
                            .updateInterval(10));

    public static final DeferredHolder<EntityType<?>, EntityType<AetherCylinderProjectile>> AETHER_CYLINDER_PROJECTILE =
            registerEntity("aether_cylinder_projectile",
                    EntityType.Builder.<AetherCylinderProjectile>of(AetherCylinderProjectile::new, MobCategory.MISC)
                            .sized(0.25f, 0.25f)
                            .clientTrackingRange(4)
                            .updateInterval(10));

    public static final DeferredHolder<EntityType<?>, EntityType<GryphonFeatherProjectile>> GRYPHON_FEATHER_PROJECTILE =
            registerEntity("gryphon_feather_projectile",
                    EntityType.Builder.<GryphonFeatherProjectile>of(GryphonFeatherProjectile::new, MobCategory.MISC)
                            .sized(0.25f, 0.25f)
                            .clientTrackingRange(4)
                            .updateInterval(10));

    /**
     * The falling eggs stand in for their blocks while they drop, so they use the falling block's
     * box and tracking: 0.98 wide and tall, tracked within 10 chunks, updated every 20 ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<GryphonEggFallingEntity>> GRYPHON_EGG_FALLING =
            registerEntity("gryphon_egg_falling",
                    EntityType.Builder.<GryphonEggFallingEntity>of(GryphonEggFallingEntity::new, MobCategory.MISC)
                            .sized(0.98f, 0.98f)
                            .clientTrackingRange(10)
                            .updateInterval(20));

    /** The demigryph egg block hands this type to HatchlingEggFallingEntity.fall. */
    public static final DeferredHolder<EntityType<?>, EntityType<HatchlingEggFallingEntity>> DEMIGRYPH_EGG_FALLING =
            registerEntity("demigryph_egg_falling",
                    EntityType.Builder.of(HatchlingEggFallingEntity::new, MobCategory.MISC)
                            .sized(0.98f, 0.98f)
                            .clientTrackingRange(10)
                            .updateInterval(20));

    /**
     * The builder is built only when the registry event runs. build needs the type's own key, which
     * is made here from the id the register call hands over.
     */
    private static <T extends Entity> DeferredHolder<EntityType<?>, EntityType<T>> registerEntity(
            String name, EntityType.Builder<T> builder) {
        return ENTITY_TYPES.register(name,
                (key) -> builder.build(ResourceKey.create(Registries.ENTITY_TYPE, key)));
    }

    /**
     * Pass the mod event bus, during mod construction. Without this call no types are registered
     * and every holder above stays unresolved.
     */
    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }
}
