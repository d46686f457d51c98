package net.daldano.gryphonexpansion.codex;

/**
 * The crafting station a {@link CodexSection.Recipe} should be drawn as. Each station
 * records the pixel positions its slots occupy on the card template.
 *
 * <p>Positions are measured from the top-left of the recipe box.
 */
public enum RecipeStation {

	/** A 3x3 crafting grid with a single output and no fuel slot. */
    WORKBENCH(grid3x3(30, 17), null, new int[][]{{124, 35}},
            "gui.gryphonexpansion.codex_screen.station.workbench"),
	
	/** Two inputs, a fuel slot and one output. */
    FORGE(new int[][]{{56, 17}, {32, 17}}, new int[]{44, 53}, new int[][]{{122, 31}},
            "gui.gryphonexpansion.codex_screen.station.forge"),
   
    /**
     * Two rows of three inputs, 18 pixels apart, and no fuel slot.
     */
    ALCHEMY_SYNTHESIS(new int[][]{{8, 33}, {26, 33}, {44, 33}, {8, 51}, {26, 51}, {44, 51}}, null, new int[][]{{134, 43}},
            "gui.gryphonexpansion.codex_screen.station.alchemy_synthesis"),
	
    /**
     * A 3x3 input grid and a 2x3 output grid.
     */
    ALCHEMY_FRAGMENTATION(new int[][]{{8, 24}, {26, 24}, {44, 24}, {8, 42}, {26, 42}, {44, 42}, {8, 60}, {26, 60}, {44, 60}}, null, new int[][]{{125, 24}, {143, 24}, {125, 42}, {143, 42}, {125, 60}, {143, 60}},
            "gui.gryphonexpansion.codex_screen.station.alchemy_fragmentation"),

    /**
     * Five inputs set in a ring around the output at (80, 32).
     */
    AETHER_ALTAR(new int[][]{{80, 10}, {103, 27}, {95, 52}, {65, 52}, {57, 27}}, new int[]{8, 46}, new int[][]{{80, 32}},
            "gui.gryphonexpansion.codex_screen.station.aether_altar");

    private final int[][] inputPositions;
    private final int[] fuelPosition;
    private final int[][] outputPositions;
    private final String labelKey;

    RecipeStation(int[][] inputPositions, int[] fuelPosition, int[][] outputPositions, String labelKey) {
        this.inputPositions = inputPositions;
        this.fuelPosition = fuelPosition;
        this.outputPositions = outputPositions;
        this.labelKey = labelKey;
    }

    /**
     * These return the stored arrays, not copies, so callers must not modify them.
     */
    public int[][] inputPositions() { return inputPositions; }
    /**
     * null for stations that have no fuel slot.
     */
    public int[] fuelPosition() { return fuelPosition; }
    public int[][] outputPositions() { return outputPositions; }
    public String labelKey() { return labelKey; }

    /** Slot positions of a 3x3 grid in reading order, 18 pixels apart. */
    private static int[][] grid3x3(int originX, int originY) {
        int[][] positions = new int[9][2];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Index row * 3 + col gives reading order, e.g. origin (30, 17) puts slot 4 at
                // (48, 35).
                positions[row * 3 + col] = new int[]{originX + col * 18, originY + row * 18};
            }
        }
        return positions;
    }

    /**Width needed to contain every slot in the recipe (for centering). */
    public int width() {
        // The largest slot x plus one 18-pixel slot, e.g. WORKBENCH's output at x 124 gives 142.
        // Starting at 0 assumes no negative positions.
        int max = 0;
        for (int[] pos : inputPositions) max = Math.max(max, pos[0]);
        for (int[] pos : outputPositions) max = Math.max(max, pos[0]);
        if (fuelPosition != null) max = Math.max(max, fuelPosition[0]);
        return max + 18;
    }

    /** Height needed to contain every slot in the recipe. */
    public int height() {
        // Same for y, e.g. FORGE's fuel at y 53 is its lowest slot, giving 71.
        int max = 0;
        for (int[] pos : inputPositions) max = Math.max(max, pos[1]);
        for (int[] pos : outputPositions) max = Math.max(max, pos[1]);
        if (fuelPosition != null) max = Math.max(max, fuelPosition[1]);
        return max + 18;
    }
}
