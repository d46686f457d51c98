// Stand-in for Minecraft's BlockSetType (not the real record): a named set of door/button behaviour, kept in a name map.
package net.minecraft.world.level.block.state.properties;

import java.util.LinkedHashMap;
import java.util.Map;

public record BlockSetType(String name) {
    private static final Map<String, BlockSetType> TYPES = new LinkedHashMap<>();
    public static final BlockSetType OAK = register(new BlockSetType("oak"));
    public static BlockSetType register(BlockSetType type) { TYPES.put(type.name(), type); return type; }
    public static java.util.stream.Stream<BlockSetType> values() { return TYPES.values().stream(); }
}
