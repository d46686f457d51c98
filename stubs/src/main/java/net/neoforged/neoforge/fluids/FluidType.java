// Stand-in for NeoForge's FluidType (not the real class): keeps the fluid's properties (description id, light, behaviour flags).
package net.neoforged.neoforge.fluids;

public class FluidType {
    private final String descriptionId;
    private final int lightLevel;
    private final boolean canExtinguish;
    private final boolean canConvertToSource;
    private final boolean supportsBoating;
    private final boolean canHydrate;

    public FluidType(Properties properties) {
        this.descriptionId = properties.descriptionId;
        this.lightLevel = properties.lightLevel;
        this.canExtinguish = properties.canExtinguish;
        this.canConvertToSource = properties.canConvertToSource;
        this.supportsBoating = properties.supportsBoating;
        this.canHydrate = properties.canHydrate;
    }

    /**
     * A description id that was never set gives null in this stub, unlike NeoForge, which builds
     * one from the fluid type's registry name.
     */
    public String getDescriptionId() { return descriptionId; }

    public int getLightLevel() { return lightLevel; }

    public boolean canExtinguish() { return canExtinguish; }

    public boolean canConvertToSource() { return canConvertToSource; }

    public boolean supportsBoating() { return supportsBoating; }

    public boolean canHydrate() { return canHydrate; }

    public static final class Properties {
        private String descriptionId;
        private int lightLevel;
        private boolean canExtinguish, canConvertToSource, supportsBoating, canHydrate;

        private Properties() {}

        public static Properties create() { return new Properties(); }

        public Properties descriptionId(String descriptionId) { this.descriptionId = descriptionId; return this; }

        public Properties lightLevel(int lightLevel) { this.lightLevel = lightLevel; return this; }

        public Properties canExtinguish(boolean v) { this.canExtinguish = v; return this; }

        public Properties canConvertToSource(boolean v) { this.canConvertToSource = v; return this; }

        public Properties supportsBoating(boolean v) { this.supportsBoating = v; return this; }

        public Properties canHydrate(boolean v) { this.canHydrate = v; return this; }
    }
}
