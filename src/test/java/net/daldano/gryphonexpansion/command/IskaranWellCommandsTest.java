/*
 * Runs the gryphon wells subcommands through TestHost.command and checks their text output. Before
 * each test, WellSite.install sets up a well and gives its index, and after each test, restore
 * undoes it. The first test walks that well through failed, reclaimable, dormant, active and
 * cleansed under siege, checking refusals as well as successes. The second test checks that every
 * subcommand taking an index answers with an error when no well is behind it.
 */
package net.daldano.gryphonexpansion.command;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.worldgen.ModStructureSets;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;
import net.daldano.gryphonexpansion.iskaran.IskaranWellState;
import net.daldano.gryphonexpansion.iskaran.WellSite;

/** Job 9: the `gryphon wells` subtree typed at the host's console by an operator. */
class IskaranWellCommandsTest {
    /**
     * Index of the well set up by WellSite.install, fresh for each test.
     */
    private int index;

    @BeforeEach
    void setUp() { index = WellSite.install(); }

    @AfterEach
    void tearDown() { WellSite.restore(); }

    @Test
    void theWellsCommandsDriveAWellThroughItsStates() {
        String list = TestHost.command("gryphon wells list");
        // The structure set's placement is cast to concentric rings so the number of ring
        // positions can be read.
        var rings = (ConcentricRingsStructurePlacement) WellSite.level().registryAccess().lookupOrThrow(Registries.STRUCTURE_SET)
                .getValue(ModStructureSets.ISKARAN_WELL).placement();
        // Each well line in the list output starts with "#", so counting those lines gives the
        // number of wells listed.
        assertEquals(rings.count(), list.lines().filter(l -> l.startsWith("#")).count(), "one well per ring position");
        assertTrue(list.contains("#" + index + "  " + WellSite.X + " " + WellSite.FLOOR_Y + " " + WellSite.Z + "  dormant"), list);
        assertEquals("", TestHost.command("gryphon wells novrim " + index), "the console has no player to spawn beside");

        assertTrue(TestHost.command("gryphon wells setstate " + index + " failed").contains("set to failed"));
        String failed = TestHost.command("gryphon wells list");
        assertTrue(failed.contains("failed  (reclaimable in 4800s)"), failed);
        // While the well is failed, ritual refuses because the well is not dormant or reclaimable,
        // and siege refuses because it is not cleansed.
        assertTrue(TestHost.command("gryphon wells ritual " + index).contains("must be dormant or reclaimable"));
        assertTrue(TestHost.command("gryphon wells siege " + index).contains("must be cleansed"));
        // After reclaimable reports that the well can be reclaimed now, ritual is accepted.
        assertTrue(TestHost.command("gryphon wells reclaimable " + index).contains("can be reclaimed now"));
        assertTrue(TestHost.command("gryphon wells ritual " + index).contains("Ritual started at Well #" + index), "reclaimable on a young world");
        assertTrue(TestHost.command("gryphon wells reset " + index).contains("reset to dormant"));
        assertEquals(IskaranWellState.DORMANT, WellSite.well().state());
        // A ritual also starts from dormant, and the list then shows the well active with Novrim
        // linked.
        assertTrue(TestHost.command("gryphon wells ritual " + index).contains("Ritual started at Well #" + index));
        assertTrue(TestHost.command("gryphon wells list").contains("active  (Novrim linked)"));
        assertTrue(TestHost.command("gryphon wells setstate " + index + " cleansed").contains("set to cleansed"));
        assertTrue(TestHost.command("gryphon wells siege " + index).contains("Siege started at Well #" + index));
        assertTrue(TestHost.command("gryphon wells list").contains("cleansed  (under siege)"));
    }

    @Test
    void anIndexWithNoWellBehindItAnswersAnError() {
        // Inside withoutLastWell, each subcommand must still name the well number but print none
        // of the success phrases.
        WellSite.withoutLastWell(() -> {
            for (String sub : new String[] {"setstate " + index + " cleansed", "ritual " + index, "siege " + index,
                    "reclaimable " + index, "reset " + index}) {
                String out = TestHost.command("gryphon wells " + sub);
                assertTrue(out.contains("Well #" + index), sub + ": " + out);
                assertFalse(out.contains("set to") || out.contains("started") || out.contains("reset to"), sub + ": " + out);
            }
        });
    }
}
