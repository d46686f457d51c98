// Stand-in for Minecraft's Advancement (not the real record): an advancement's parent and criterion names.
package net.minecraft.advancements;

import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.Identifier;

public record Advancement(Optional<Identifier> parent, Set<String> criteria) {
}
