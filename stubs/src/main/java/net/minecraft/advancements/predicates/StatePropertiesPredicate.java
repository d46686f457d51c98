// Stand-in for Minecraft's StatePropertiesPredicate (not the real record): required property values (by name) that a block state must have.
package net.minecraft.advancements.predicates;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.state.StateHolder;
import net.minecraft.world.level.block.state.properties.Property;

public record StatePropertiesPredicate(List<PropertyMatcher> properties) {
    public boolean matches(StateHolder<?, ?> state) {
        for (PropertyMatcher m : properties) if (!m.match(state)) return false;
        return true;
    }

    public record PropertyMatcher(String name, String value) {
        @SuppressWarnings({"unchecked", "rawtypes"})
        boolean match(StateHolder<?, ?> state) {
            for (Property p : state.getValues().keySet()) if (p.getName().equals(name)) return p.getName(state.getValue(p)).equals(value);
            return false;
        }
    }

    public static class Builder {
        private final List<PropertyMatcher> matchers = new ArrayList<>();

        public static Builder properties() { return new Builder(); }

        public Builder hasProperty(Property<?> property, String value) {
            matchers.add(new PropertyMatcher(property.getName(), value));
            return this;
        }

        public Builder hasProperty(Property<Integer> property, int value) { return hasProperty(property, Integer.toString(value)); }

        public Builder hasProperty(Property<Boolean> property, boolean value) { return hasProperty(property, Boolean.toString(value)); }

        public <T extends Comparable<T> & StringRepresentable> Builder hasProperty(Property<T> property, T value) { return hasProperty(property, value.getSerializedName()); }

        public Optional<StatePropertiesPredicate> build() { return Optional.of(new StatePropertiesPredicate(List.copyOf(matchers))); }
    }
}
