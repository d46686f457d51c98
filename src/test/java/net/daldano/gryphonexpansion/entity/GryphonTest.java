/*
 * Exercises the gryphon in the shared TestHost overworld: taming, shearing, milking, daily feeding
 * limits, levels and moodles, gear, its menu, riding and flight, order packets, death and revival,
 * pens and nests, and perch pillars. setUp saves the player's position, game time, ability data
 * and inventory, then gives the player a fresh ability record and an empty inventory. tearDown
 * puts all of these back, dismounts the player, discards every entity in spawned and clears
 * dropped items. Tests build their arena through gryphon(), which lays a stone floor and spawns at
 * X plus an offset so tests stay apart, and they interact through use().
 */
package net.daldano.gryphonexpansion.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.PlayerAbilityData;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.component.ModDataComponents;
import net.daldano.gryphonexpansion.network.SetGryphonOrderPacket;
import net.daldano.gryphonexpansion.network.RegisterGryphonPacket;
import net.daldano.gryphonexpansion.blockentity.GryphonPenBlockEntity;
import net.daldano.gryphonexpansion.recipe.AlchemyRecipeInput;
import net.daldano.gryphonexpansion.recipe.ModRecipeTypes;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.daldano.gryphonexpansion.worldgen.ModStructures;
import net.daldano.gryphonexpansion.worldgen.structure.GryphonPerchPillarPiece;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.minecraft.world.entity.Mob;
import net.daldano.gryphonexpansion.client.ModKeyMappings;
import net.daldano.gryphonexpansion.menu.GryphonMenu;
import net.daldano.gryphonexpansion.menu.ModMenus;
import net.daldano.gryphonexpansion.mood.GryphonMoodle;
import net.daldano.gryphonexpansion.runestone.RunestoneEffect;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

class GryphonTest {
    /**
     * Base x of every arena. Tests add their own offset, from 0 to about 810, and tearDown's item
     * sweep from X - 5 to X + 905 covers all of them.
     */
    static final int X = 30000;
    ServerLevel level;
    ServerPlayer player;
    Vec3 playerPos;
    long gameTime;
    PlayerAbilityData skills;
    /**
     * Slot contents saved by setUp in slot order, so tearDown can restore them at the same
     * indices.
     */
    final List<ItemStack> inventory = new ArrayList<>();
    /**
     * Entities that tearDown discards; helpers and tests add whatever they create here.
     */
    final List<Entity> spawned = new ArrayList<>();

    @BeforeEach
    void setUp() {
        level = TestHost.get().overworld;
        player = TestHost.get().player;
        playerPos = player.position();
        gameTime = level.getGameTime();
        skills = player.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
        // A fresh ability record makes training and ranks start from zero. This lets tests compare
        // against exact counts, such as a single husbandry training.
        player.setData(ModAttachments.PLAYER_ABILITY_DATA.get(), new PlayerAbilityData());
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) inventory.add(player.getInventory().getItem(i));
        player.getInventory().clearContent();
    }

    @AfterEach
    void tearDown() {
        // The player is dismounted first, before the mount is discarded on the next line.
        if (player.isPassenger()) player.stopRiding();
        spawned.forEach(Entity::discard);
        // Catches drops from shearing, kills, fetching and mining across every arena.
        for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, new AABB(X - 5, -70, -50, X + 905, 300, 50))) item.discard();
        for (int i = 0; i < inventory.size(); i++) player.getInventory().setItem(i, inventory.get(i));
        player.setShiftKeyDown(false);
        player.closeContainer();
        player.setData(ModAttachments.PLAYER_ABILITY_DATA.get(), skills);
        player.setDeltaMovement(Vec3.ZERO);
        player.teleportTo(playerPos.x, playerPos.y, playerPos.z);
        // The shearing and feeding tests move the clock forward by days; this puts it back.
        level.setGameTime(gameTime);
    }

    GryphonEntity gryphon(int dx, boolean tame) {
        BlockPos at = new BlockPos(X + dx, 64, 0);
        // Lays a 17 by 17 stone floor at y 63 under the spawn point.
        for (int x = -8; x <= 8; x++) for (int z = -8; z <= 8; z++) level.setBlockAndUpdate(at.offset(x, -1, z), Blocks.STONE.defaultBlockState());
        GryphonEntity g = ModEntities.GRYPHON.get().spawn(level, at, EntitySpawnReason.MOB_SUMMONED);
        spawned.add(g);
        // tame(player) makes the test player the owner, which the owner-only actions in later
        // tests require.
        if (tame) g.tame(player);
        // The player stands two and a half blocks west of the gryphon, within reach for
        // interactions.
        player.teleportTo(at.getX() - 2.5, 64, at.getZ() + 0.5);
        return g;
    }

    /**
     * Puts held into the main hand and interacts. Later calls often pass player.getMainHandItem()
     * to reuse whatever was left after the previous use.
     */
    Object use(GryphonEntity g, ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        return player.interactOn(g, InteractionHand.MAIN_HAND);
    }

    @Test
    void handFedTamingFoodGivesTrustTrainsHusbandryAndCanTame() {
        GryphonEntity g = gryphon(0, false);
        // A fixed seed makes the taming rolls repeat the same way on every run. The loop of up to
        // 200 rabbits then ends once a roll succeeds.
        g.getRandom().setSeed(7L);
        int before = player.getData(ModAttachments.PLAYER_ABILITY_DATA.get()).getTraining(ModSkills.HUSBANDRY.id());
        for (int i = 0; i < 200 && !g.isTame(); i++) use(g, new ItemStack(Items.RABBIT));
        assertTrue(g.isTame());
        assertTrue(g.isOwnedBy(player));
        assertTrue(g.getTrust() > 0.0F);
        assertTrue(player.getData(ModAttachments.PLAYER_ABILITY_DATA.get()).getTraining(ModSkills.HUSBANDRY.id()) > before);
    }

    @Test
    void shearingDropsFeathersThenWaitsSixDays() {
        GryphonEntity g = gryphon(10, false);
        use(g, new ItemStack(ModItems.GRYPHON_SHEARS.get()));
        // One shearing yields one to four feathers and costs the shears one point of durability.
        int first = feathers(g);
        assertTrue(first >= 1 && first <= 4, "feathers " + first);
        assertEquals(1, player.getMainHandItem().getDamageValue());
        // Shearing again at once drops nothing new.
        use(g, player.getMainHandItem());
        assertEquals(first, feathers(g));
        // One day is 24000 ticks, so this jumps six days past the first shearing.
        level.setGameTime(gameTime + 6 * 24000L);
        use(g, player.getMainHandItem());
        assertTrue(feathers(g) > first);
    }

    int feathers(GryphonEntity g) {
        return level.getEntitiesOfClass(ItemEntity.class, g.getBoundingBox().inflate(3), e -> e.getItem().is(ModItems.GRYPHON_FEATHER.get()))
                .stream().mapToInt(e -> e.getItem().getCount()).sum();
    }

    @Test
    void onlyAFemaleFillsABucketWithMilk() {
        GryphonEntity g = gryphon(20, false);
        // setGender(true) is expected to refuse milk and leave the empty bucket; setGender(false)
        // gives the milk bucket.
        g.setGender(true);
        use(g, new ItemStack(Items.BUCKET));
        assertTrue(player.getMainHandItem().is(Items.BUCKET));
        g.setGender(false);
        use(g, new ItemStack(Items.BUCKET));
        assertTrue(player.getMainHandItem().is(ModItems.GRYPHON_MILK_BUCKET.get()));
    }

    @Test
    void treatsAndFeedingRespectDailyLimits() {
        GryphonEntity g = gryphon(30, true);
        TestHost.tick(1);                                   // its first tick starts the day's count
        g.setHunger(50.0F);
        use(g, new ItemStack(ModItems.GRYPHON_TREAT.get(), 2));
        assertEquals(70.0F, g.getHunger(), 1e-4);          // 25 capped to the daily 20
        float trust = g.getTrust();
        assertTrue(trust > 0.0F);
        use(g, player.getMainHandItem());                   // refused: one treat per three days
        assertEquals(1, player.getMainHandItem().getCount());
        use(g, new ItemStack(Items.COOKED_BEEF, 2));
        assertEquals(70.0F, g.getHunger(), 1e-4);           // daily hunger cap already used up
        float fed = g.getTrust();
        assertTrue(fed > trust);
        use(g, player.getMainHandItem());
        assertEquals(fed, g.getTrust(), 1e-4);              // feeding trust once per day
        // A day later and one tick on, beef is expected to raise hunger above 85 again. The check
        // lets trust end up to 2 below its fed value.
        level.setGameTime(gameTime + 24000L);
        TestHost.tick(1);
        use(g, new ItemStack(Items.COOKED_BEEF));
        assertTrue(g.getHunger() > 85.0F && g.getTrust() > fed - 2.0F, g.getHunger() + " " + g.getTrust() + " " + fed);
    }

    @Test
    void levelFollowsTrustUpwardsOnlyAndMoodlesReadTheState() {
        GryphonEntity g = gryphon(40, true);
        // Trust 100 gives level 10 and trust 512 gives level 50. In between, dropping trust to 0
        // must leave the level at 10, because the level is expected never to fall.
        g.setTrust(100.0F);
        TestHost.tick(1);
        assertEquals(10, g.getLevel());
        g.setTrust(0.0F);
        TestHost.tick(1);
        assertEquals(10, g.getLevel());
        g.setTrust(512.0F);
        TestHost.tick(1);
        assertEquals(50, g.getLevel());
        // A reload keeps the health that the level's bonus allows.
        g.setHealth(g.getMaxHealth());
        TagValueOutput saved = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        g.saveWithoutId(saved);
        GryphonEntity loaded = ModEntities.GRYPHON.get().create(level, EntitySpawnReason.LOAD);
        loaded.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), saved.buildResult()));
        // The gryphon was healed to its level-boosted max before saving, so the reload must
        // restore that whole amount rather than clamp it to the base max.
        assertEquals(g.getMaxHealth(), loaded.getHealth(), 1e-6);
        g.setHunger(10.0F);
        // Hunger 10 with trust 512 shows both STARVING and BONDED; hunger 30 with trust 50 shows
        // HUNGRY and DISTRUSTFUL.
        assertTrue(g.getActiveMoodles().containsAll(java.util.EnumSet.of(GryphonMoodle.STARVING, GryphonMoodle.BONDED)));
        g.setHunger(30.0F);
        g.setTrust(50.0F);
        assertTrue(g.getActiveMoodles().containsAll(java.util.EnumSet.of(GryphonMoodle.HUNGRY, GryphonMoodle.DISTRUSTFUL)));
    }

    @Test
    void ownerSneakEquipsGearWithItsAttributes() {
        GryphonEntity g = gryphon(50, true);
        // Armour and attack damage are read before any gear goes on, so the bonuses can be checked
        // as differences.
        double armor = g.getAttributeValue(Attributes.ARMOR), damage = g.getAttributeValue(Attributes.ATTACK_DAMAGE);
        double base = g.getAttribute(Attributes.ATTACK_DAMAGE).getBaseValue();
        // The owner must sneak to equip; after the four uses the hand is expected to be empty.
        player.setShiftKeyDown(true);
        use(g, new ItemStack(ModItems.GRYPHON_SADDLE.get()));
        use(g, new ItemStack(ModItems.GRYPHON_HARNESS.get()));
        use(g, new ItemStack(ModItems.GRYPHON_SADDLEBAG.get()));
        use(g, new ItemStack(ModItems.RUNESTONES_BY_EFFECT.get(RunestoneEffect.EIHWAZ).get()));
        assertTrue(player.getMainHandItem().isEmpty());
        assertTrue(g.hasSaddleEquipped() && g.hasChestEquipped() && g.hasRunestone(RunestoneEffect.EIHWAZ));
        // Together the four items are expected to add 9 armour.
        assertEquals(armor + 1 + 2 + 1 + 5, g.getAttributeValue(Attributes.ARMOR), 1e-6);
        assertEquals(0.6, g.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE), 1e-6);
        // Attack damage expects 12 added to the base and 0.2 added to the current multiplier. With
        // base and current damage both 6, that gives 18 × 1.2 = 21.6.
        assertEquals((base + 12) * (damage / base + 0.2), g.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        // A second runestone replaces the first, which goes back into the inventory, and the
        // armour bonus falls from 9 to 4.
        use(g, new ItemStack(ModItems.RUNESTONES_BY_EFFECT.get(RunestoneEffect.RAIDHO).get()));
        assertTrue(player.getInventory().contains(new ItemStack(ModItems.RUNESTONES_BY_EFFECT.get(RunestoneEffect.EIHWAZ).get())));
        assertEquals(armor + 4, g.getAttributeValue(Attributes.ARMOR), 1e-6);
    }

    @Test
    void strangersCannotEquipGear() {
        // This gryphon is untamed, so the player is not its owner and the saddle stays in hand.
        GryphonEntity g = gryphon(60, false);
        player.setShiftKeyDown(true);
        use(g, new ItemStack(ModItems.GRYPHON_SADDLE.get()));
        assertFalse(g.hasSaddleEquipped());
        assertEquals(1, player.getMainHandItem().getCount());
    }

    @Test
    void commandStaffSneakTogglesSittingElseOpensTheGryphonMenu() {
        GryphonEntity g = gryphon(70, true);
        player.setShiftKeyDown(true);
        // A sneaking use toggles sitting on and then off without opening a menu.
        use(g, new ItemStack(ModItems.GRYPHON_COMMAND_STAFF.get()));
        assertTrue(g.isOrderedToSit());
        use(g, player.getMainHandItem());
        assertFalse(g.isOrderedToSit());
        player.setShiftKeyDown(false);
        use(g, player.getMainHandItem());
        GryphonMenu menu = assertInstanceOf(GryphonMenu.class, player.containerMenu);
        assertSame(g, menu.gryphon);
        // The menu's extra data starts with the gryphon's entity id.
        assertEquals(g.getId(), player.menuExtraData().readInt());
        // Rewinding the buffer lets the menu type's factory read the id again, as a client would,
        // and resolve the same gryphon.
        player.menuExtraData().readerIndex(0);
        GryphonMenu client = (GryphonMenu) ModMenus.GRYPHON_MENU.get().create(2, player.getInventory(), player.menuExtraData());
        assertSame(g, client.gryphon);
    }

    Mob monster(GryphonEntity near, double dx, double dz) {
        Mob m = ModEntities.RIFT_TAILMOUTH.get().create(level, EntitySpawnReason.MOB_SUMMONED);
        // With no AI, the monster stays where it is placed and does not act.
        m.setNoAi(true);
        m.snapTo(near.getX() + dx, near.getY(), near.getZ() + dz, 0.0F, 0.0F);
        // A stone block goes under the monster's feet, even when it is placed up in the air.
        level.setBlockAndUpdate(m.blockPosition().below(), Blocks.STONE.defaultBlockState());
        level.addFreshEntity(m);
        spawned.add(m);
        return m;
    }

    @Test
    void saddledGryphonIsSteeredClimbsDescendsAndAttacksFromTheSaddle() {
        GryphonEntity g = gryphon(100, true);
        // Saddling needs sneaking; mounting then needs a normal use with an empty hand.
        player.setShiftKeyDown(true);
        use(g, new ItemStack(ModItems.GRYPHON_SADDLE.get()));
        player.setShiftKeyDown(false);
        use(g, ItemStack.EMPTY);
        assertSame(g, player.getVehicle());
        assertSame(player, g.getControllingPassenger());
        double y0 = g.getY();
        // Holding jump for 30 ticks must lift the gryphon more than three blocks.
        player.setJumping(true);
        TestHost.tick(30);
        player.setJumping(false);
        assertTrue(g.getY() > y0 + 3, "climbed to " + g.getY());
        TestHost.tick(30);                                  // hovers: vertical speed fades away
        // Holding the descend key for 30 ticks must drop the gryphon more than five blocks and
        // mark the rider as descending. Releasing the key clears that flag after one tick.
        ModKeyMappings.DESCEND_FLIGHT.setDown(true);
        double y1 = g.getY();
        TestHost.tick(30);
        assertTrue(HybridFlightController.isDescending(player.getUUID()));
        assertTrue(g.getY() < y1 - 5, "descended to " + g.getY());
        ModKeyMappings.DESCEND_FLIGHT.setDown(false);
        TestHost.tick(1);
        assertFalse(HybridFlightController.isDescending(player.getUUID()));
        // The target is placed three blocks ahead along the gryphon's facing and at its height, so
        // one ride attack from the saddle can reach it within a tick.
        Vec3 look = g.getLookAngle();
        Mob target = monster(g, look.x * 3, look.z * 3);
        target.snapTo(target.getX(), g.getY(), target.getZ(), 0.0F, 0.0F);
        float health = target.getHealth();
        ModKeyMappings.RIDE_ATTACK.click();
        TestHost.tick(1);
        assertTrue(target.getHealth() < health);
    }

    @Test
    void withoutASaddleNobodyMountsOrSteers() {
        GryphonEntity g = gryphon(110, true);
        // An empty-hand use with no saddle does not mount, and forcing the ride still gives no
        // controlling passenger.
        use(g, ItemStack.EMPTY);
        assertFalse(player.isPassenger());
        player.startRiding(g);
        assertNull(g.getControllingPassenger());
    }

    void order(GryphonEntity g, int ordinal) {
        // The packet is sent through the client distributor. The assertions right after each call
        // rely on the server having handled it by then.
        ClientPacketDistributor.sendToServer(new SetGryphonOrderPacket(g.getId(), ordinal));
    }

    @Test
    void orderPacketSetsTheOrderAndTheGoalsActOnIt() {
        GryphonEntity g = gryphon(200, true);
        // GUARD sets the guard position to the gryphon's current block. It must also make the
        // gryphon target a monster six blocks away within 25 ticks.
        order(g, GryphonOrder.GUARD.ordinal());
        assertEquals(GryphonOrder.GUARD, g.getOrder());
        assertEquals(g.blockPosition(), g.getGuardPosition());
        Mob m = monster(g, 6, 0);
        TestHost.tick(25);
        assertSame(m, g.getTarget());
        m.discard();
        g.setTarget(null);
        // Under FETCH, the gryphon is expected to pick up a bone dropped three blocks east and
        // store it in inventory slot 0.
        order(g, GryphonOrder.FETCH.ordinal());
        ItemEntity bone = new ItemEntity(level, X + 203.5, 64, 0.5, new ItemStack(Items.BONE));
        level.addFreshEntity(bone);
        for (int i = 0; i < 200 && bone.isAlive(); i++) TestHost.tick(1);
        assertFalse(bone.isAlive());
        assertTrue(g.inventory.getStackInSlot(0).is(Items.BONE));
        // Under HELP_MINING, a bale broken two blocks away is expected to leave two item entities
        // instead of one.
        order(g, GryphonOrder.HELP_MINING.ordinal());
        BlockPos straw = g.blockPosition().offset(2, 0, 2);
        level.setBlockAndUpdate(straw, ModBlocks.BARLEY_STRAW_BALE.get().defaultBlockState());
        level.destroyBlock(straw, true);
        assertEquals(2, level.getEntitiesOfClass(ItemEntity.class, new AABB(straw).inflate(1), e -> e.getItem().is(ModBlocks.BARLEY_STRAW_BALE.get().asItem())).size());
    }

    @Test
    void orderPacketsForStrangersOrUnknownOrdersAreIgnored() {
        GryphonEntity g = gryphon(210, true);
        // values().length is one past the last valid ordinal, so the order stays at its default of
        // FOLLOW.
        order(g, GryphonOrder.values().length);
        assertEquals(GryphonOrder.FOLLOW, g.getOrder());
        // With no owner, even a valid order is ignored.
        g.setOwner(null);
        order(g, GryphonOrder.DEFEND.ordinal());
        assertEquals(GryphonOrder.FOLLOW, g.getOrder());
    }

    @Test
    void deathLeavesAHeartWhoseRevivalFeatherBringsTheGryphonBack() {
        GryphonEntity g = gryphon(300, true);
        g.setCustomName(net.minecraft.network.chat.Component.literal("Skye"));
        // Trust 120 plus one tick sets a level that the revived gryphon must keep.
        g.setTrust(120.0F);
        TestHost.tick(1);
        int lvl = g.getLevel();
        // 10000 damage kills the gryphon outright, and it drops a heart that carries its name.
        g.hurtServer(level, level.damageSources().generic(), 10_000.0F);
        ItemEntity heartDrop = level.getEntitiesOfClass(ItemEntity.class, g.getBoundingBox().inflate(2), e -> e.getItem().is(ModItems.GRYPHON_HEART.get())).get(0);
        ItemStack heart = heartDrop.getItem();
        assertEquals("Skye", heart.get(ModDataComponents.GRYPHON_HEART_DATA.get()).customName());
        // The heart and four reagents match an aether altar recipe whose result is the revival
        // feather.
        AlchemyRecipeInput input = new AlchemyRecipeInput(List.of(new ItemStack(ModItems.STORM_ESSENCE.get()), new ItemStack(ModItems.WIND_ESSENCE.get()),
                new ItemStack(ModItems.IMBUED_GRYPHON_FEATHER.get()), new ItemStack(ModItems.CHARGED_AETHERIC_CRYSTAL.get()), heart));
        ItemStack feather = level.recipeAccess().getRecipeFor(ModRecipeTypes.AETHER_ALTAR_TYPE.get(), input, level).orElseThrow().value().assemble(input);
        assertTrue(feather.is(ModItems.REVIVAL_GRYPHON_FEATHER.get()));
        player.setItemInHand(InteractionHand.MAIN_HAND, feather);
        BlockPos floor = new BlockPos(X + 300, 63, 0);
        // Used on the top face of the floor block at y 63, the feather is consumed. It brings back
        // a gryphon owned by the player with the same name and level, at a quarter of its max
        // health.
        feather.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false)));
        assertTrue(player.getMainHandItem().isEmpty());
        GryphonEntity back = level.getEntitiesOfClass(GryphonEntity.class, new AABB(floor).inflate(2), GryphonEntity::isAlive).get(0);
        spawned.add(back);
        assertTrue(back.isOwnedBy(player));
        assertEquals("Skye", back.getCustomName().getString());
        assertEquals(lvl, back.getLevel());
        assertEquals(back.getMaxHealth() * 0.25F, back.getHealth(), 1e-4);
    }

    @Test
    void tameChanceGrowsWithHusbandryRank() {
        assertEquals(0.0F, SkillEffects.husbandryTameBonusChance(0));
        assertEquals(0.25F, SkillEffects.husbandryTameBonusChance(ModSkills.HUSBANDRY.maxRank()), 1e-6);
        long seed = 0;
        // Finds the first seed whose first float lies in [0.06, 0.29). Such a roll is expected to
        // fail with no husbandry bonus and to succeed with the 0.25 bonus at max rank. The test
        // assumes the gryphon's first random float after setSeed equals the first float of
        // RandomSource.create(seed).
        while (true) { float f = RandomSource.create(seed).nextFloat(); if (f >= 0.06F && f < 0.29F) break; seed++; }
        GryphonEntity novice = gryphon(400, false);
        novice.getRandom().setSeed(seed);
        use(novice, new ItemStack(Items.RABBIT_FOOT));
        assertFalse(novice.isTame());
        PlayerAbilityData data = player.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
        // Only the second gryphon sees the max rank; both gryphons use the same seed and one
        // rabbit foot.
        data.setRank(ModSkills.HUSBANDRY.id(), ModSkills.HUSBANDRY.maxRank());
        player.setData(ModAttachments.PLAYER_ABILITY_DATA.get(), data);
        GryphonEntity expert = gryphon(410, false);
        expert.getRandom().setSeed(seed);
        use(expert, new ItemStack(Items.RABBIT_FOOT));
        assertTrue(expert.isTame());
    }

    @Test
    void droppedTamingFoodIsEatenAndCountsAsATameAttempt() {
        GryphonEntity g = gryphon(500, false);
        // Meat dropped three blocks away must be eaten within 200 ticks. Although nobody
        // hand-feeds it, the player still gets exactly one husbandry training.
        ItemEntity food = new ItemEntity(level, g.getX() + 3, g.getY(), g.getZ(), new ItemStack(ModItems.RAW_HORSE_MEAT.get()));
        level.addFreshEntity(food);
        spawned.add(food);
        for (int i = 0; i < 200 && food.isAlive(); i++) TestHost.tick(1);
        assertFalse(food.isAlive());
        assertTrue(g.getTrust() > 0.0F);
        assertEquals(1, player.getData(ModAttachments.PLAYER_ABILITY_DATA.get()).getTraining(ModSkills.HUSBANDRY.id()));
    }

    @Test
    void registeredGryphonIsHomedGivenANestAndShootsFeathersAtMonsters() {
        GryphonEntity g = gryphon(600, true);
        g.setOrderedToSit(true);                            // it guards from where it sits
        // The pen sits two blocks west and three south of the gryphon, and the nest four blocks
        // east.
        BlockPos pen = new BlockPos(X + 598, 64, 3), nest = new BlockPos(X + 604, 64, 0);
        level.setBlockAndUpdate(pen, ModBlocks.GRYPHON_PEN.get().defaultBlockState());
        level.setBlockAndUpdate(nest, ModBlocks.GRYPHON_NEST.get().defaultBlockState());
        ClientPacketDistributor.sendToServer(new RegisterGryphonPacket(pen, g.getUUID()));
        try {
            GryphonPenBlockEntity be = (GryphonPenBlockEntity) level.getBlockEntity(pen);
            // Registration and nest assignment can take several ticks, so the test waits up to 400
            // ticks for the nest.
            for (int i = 0; i < 400 && !nest.equals(be.getAssignedNest(g.getUUID())); i++) TestHost.tick(1);
            assertTrue(be.isRegistered(g.getUUID()) && g.hasHome());
            assertEquals(nest, be.getAssignedNest(g.getUUID()));
            // A monster 16 blocks east must draw a feather shot within 200 ticks and then lose
            // health within another 200.
            Mob m = monster(g, 16, 0);
            float health = m.getHealth();
            GryphonFeatherProjectile feather = null;
            for (int i = 0; i < 200 && feather == null; i++) {
                TestHost.tick(1);
                feather = level.getEntitiesOfClass(GryphonFeatherProjectile.class, g.getBoundingBox().inflate(20), f -> f.getOwner() == g).stream().findFirst().orElse(null);
            }
            assertNotNull(feather);
            for (int i = 0; i < 200 && m.getHealth() >= health; i++) TestHost.tick(1);
            assertTrue(m.getHealth() < health);                 // a rift beast resists all but alchemy
        } finally {
            // The finally block removes the pen and nest even when an assertion fails, so they do
            // not linger in the shared level.
            level.removeBlock(pen, false);
            level.removeBlock(nest, false);
        }
    }

    @Test
    void registeredGryphonWandersWithinItsPenAndRestsAtItsNest() {
        GryphonEntity g = gryphon(700, true);
        BlockPos pen = new BlockPos(X + 697, 64, 4), nest = new BlockPos(X + 705, 64, -2);
        // An 81 by 81 floor gives the wander room well beyond the pen's radius.
        for (int x = -40; x <= 40; x++) for (int z = -40; z <= 40; z++) level.setBlockAndUpdate(pen.offset(x, -1, z), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(pen, ModBlocks.GRYPHON_PEN.get().defaultBlockState());
        level.setBlockAndUpdate(nest, ModBlocks.GRYPHON_NEST.get().defaultBlockState());
        ClientPacketDistributor.sendToServer(new RegisterGryphonPacket(pen, g.getUUID()));
        try {
            // The rest comes after a cooldown of at most 12,000 ticks, once the idle wander brings the
            // gryphon within 20 blocks of its nest; the wander keeps to the pen's radius throughout.
            double farthest = 0;
            boolean rested = false;
            for (int t = 0; t < 24000 && !rested; t++) {
                TestHost.tick(1);
                farthest = Math.max(farthest, Math.sqrt(g.blockPosition().distSqr(pen)));
                // Resting counts only when the gryphon sits within three blocks of the nest's
                // centre, since 9 is three squared.
                rested = g.isInSittingPose() && g.distanceToSqr(Vec3.atBottomCenterOf(nest)) < 9;
            }
            // The wander may overshoot RESTRICT_RADIUS by less than 2 blocks.
            assertTrue(g.hasHome() && farthest < GryphonPenBlockEntity.RESTRICT_RADIUS + 2, "farthest from the pen: " + farthest);
            assertTrue(rested, "sat at its nest: " + g.position());
        } finally {
            level.removeBlock(pen, false);
            level.removeBlock(nest, false);
        }
    }

    @Test
    void wildGryphonFliesToItsPerchPillarAtNightAndTargetsIntruders() {
        // The pillar stands on the ground at y 63; its top lies at about y 103.
        BlockPos anchor = new BlockPos(X + 808, 64, 8);
        for (int x = -12; x <= 12; x++) for (int z = -12; z <= 12; z++) level.setBlockAndUpdate(anchor.offset(x, -1, z), Blocks.STONE.defaultBlockState());
        Structure pillar = level.registryAccess().lookupOrThrow(Registries.STRUCTURE).getValue(ModStructures.GRYPHON_PERCH_PILLAR);
        // A start holding a single pillar piece is built by hand, placed into the anchor's chunk
        // and added to the structure manager. The finally block removes it again.
        StructureStart start = new StructureStart(pillar, new ChunkPos(anchor), 0,
                new PiecesContainer(List.of(new GryphonPerchPillarPiece(new WorldgenRandom(1L), anchor))));
        start.placeInChunk(level, level.structureManager(), null, level.getRandom(), start.getBoundingBox(), new ChunkPos(anchor));
        level.structureManager().addStart(start);
        long dayTime = level.getDayTime();
        try {
            // 6000 is noon and 18000 is midnight. By day the gryphon must stay near the ground and
            // unperched.
            level.setDayTime(6000L);
            GryphonEntity g = ModEntities.GRYPHON.get().spawn(level, anchor.offset(8, 0, 0), EntitySpawnReason.MOB_SUMMONED);
            spawned.add(g);
            TestHost.tick(40);
            assertFalse(g.isPerched());
            assertTrue(g.getY() < anchor.getY() + 6);
            level.setDayTime(18000L);
            // Lands on the pillar top within two of the goal's 600-tick flights.
            for (int t = 0; t < 1200 && !g.isPerched(); t++) TestHost.tick(1);
            BlockPos perch = g.getPerchTarget();
            // The perch is expected within 3 blocks of the pillar's top height.
            assertEquals(anchor.getY() + GryphonPerchPillarPiece.PILLAR_HEIGHT, perch.getY(), 3);
            assertTrue(g.isPerched(), "perched on the pillar top: " + g.position());
            // A player standing on the perch must become the gryphon's target within 25 ticks.
            player.teleportTo(perch.getX() + 0.5, perch.getY(), perch.getZ() + 0.5);
            TestHost.tick(25);
            assertSame(player, g.getTarget());
            g.setTarget(null);
        } finally {
            level.setDayTime(dayTime);
            level.structureManager().starts().remove(start);
            // The player is healed in case the gryphon attacked it.
            player.setHealth(player.getMaxHealth());
        }
    }
}
