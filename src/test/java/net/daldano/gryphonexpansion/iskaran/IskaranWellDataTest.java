/*
 * Tests the well state rules in IskaranWellData directly, on the well that WellSite installs
 * before each test and restores after it. One test steps a well through ACTIVE, abort, FAILED, a
 * reclaim and CLEANSED, checking the reclaim cooldown and when the next siege is due. The other
 * test checks that only one UUID can hold a well's link until the link goes stale.
 */
package net.daldano.gryphonexpansion.iskaran;

import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerLevel;

/** The well state changes the ritual, the siege and the commands rest on. */
class IskaranWellDataTest {
    private ServerLevel level;
    private IskaranWellData data;
    private IskaranWellData.Well well;
    private long now;

    @BeforeEach
    void setUp() {
        WellSite.install();
        level = WellSite.level();
        data = WellSite.data();
        well = WellSite.well();
        now = level.getGameTime();
    }

    @AfterEach
    void tearDown() { WellSite.restore(); }

    @Test
    void fallingStartsTheReclaimCooldownAndAnAbortedRitualReturnsToWhereItCameFrom() {
        data.setState(level, well, IskaranWellState.ACTIVE);
        data.abortActive(level, well);
        assertEquals(IskaranWellState.DORMANT, well.state(), "a first ritual aborts to dormant");

        data.setState(level, well, IskaranWellState.FAILED);
        assertTrue(well.isReclaiming());
        // The fall time is stored as max(1, now), so a world at game time 0 still records 1; the
        // reclaim is ready RECLAIM_COOLDOWN_TICKS after that.
        assertEquals(Math.max(1, now) + IskaranWellData.RECLAIM_COOLDOWN_TICKS, well.reclaimReadyAt());
        assertFalse(well.awaitsNovrim(now));
        assertTrue(well.awaitsNovrim(well.reclaimReadyAt()));
        // The well becomes reclaimable exactly at reclaimReadyAt and not one tick before.
        assertFalse(well.isReclaimable(well.reclaimReadyAt() - 1));
        data.setState(level, well, IskaranWellState.ACTIVE);
        data.abortActive(level, well);
        assertEquals(IskaranWellState.FAILED, well.state(), "an aborted reclaim falls back to failed");
        // Going back to FAILED through an abort keeps the original fall time instead of restarting
        // the cooldown.
        assertEquals(Math.max(1, now) + IskaranWellData.RECLAIM_COOLDOWN_TICKS, well.reclaimReadyAt(), "and keeps its fall time");

        data.setState(level, well, IskaranWellState.CLEANSED);
        assertFalse(well.isReclaiming());
        // Cleansing schedules the next siege somewhere in the range from now + 48000 up to, but
        // not including, now + 96000.
        assertTrue(well.nextSiege() >= now + 48000 && well.nextSiege() < now + 96000, "siege " + well.nextSiege());
        // Even at a very late time a cleansed well never waits for a Novrim.
        assertFalse(well.awaitsNovrim(Long.MAX_VALUE / 2));
        data.abortActive(level, well);
        assertEquals(IskaranWellState.CLEANSED, well.state(), "only an active well aborts");
    }

    @Test
    void aLiveLinkIsNeverTakenOverAndOnlyItsHolderClearsIt() {
        UUID first = new UUID(1, 1), second = new UUID(2, 2);
        assertTrue(data.touchLink(well, first, now));
        assertFalse(data.touchLink(well, second, now + 1));
        assertNotSame(well, data.nearestOpenWell(WellSite.X, WellSite.Z, now), "a linked well is not open");
        // A clear from a UUID that does not hold the link is ignored.
        data.clearLink(well, second);
        assertEquals(first, well.linkedNovrim());
        // Once LINK_TIMEOUT_TICKS have passed since the last touch, the link counts as stale and
        // another UUID can take it.
        assertTrue(data.touchLink(well, second, now + IskaranWellData.LINK_TIMEOUT_TICKS), "a stale link may be taken");
        data.clearLink(well, second);
        assertSame(well, data.nearestOpenWell(WellSite.X, WellSite.Z, now));

        data.setState(level, well, IskaranWellState.CLEANSED);
        assertFalse(data.touchLink(well, first, now), "a cleansed well takes no Novrim");
    }
}
