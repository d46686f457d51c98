// Stand-in for Minecraft's BlockPredicate (not the real class): a test on the block at an offset from a position.
package net.minecraft.world.level.levelgen.blockpredicates;

import java.util.List;
import java.util.function.BiPredicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;

public interface BlockPredicate extends BiPredicate<WorldGenLevel, BlockPos> {
    static BlockPredicate not(BlockPredicate predicate) { return (level, pos) -> !predicate.test(level, pos); }

    static BlockPredicate anyOf(BlockPredicate... predicates) {
        List<BlockPredicate> list = List.of(predicates);
        return (level, pos) -> list.stream().anyMatch(p -> p.test(level, pos));
    }

    static BlockPredicate allOf(BlockPredicate... predicates) {
        List<BlockPredicate> list = List.of(predicates);
        return (level, pos) -> list.stream().allMatch(p -> p.test(level, pos));
    }

    static BlockPredicate matchesTag(Vec3i offset, TagKey<Block> tag) { return (level, pos) -> level.getBlockState(pos.offset(offset)).is(tag); }

    static BlockPredicate matchesTag(TagKey<Block> tag) { return matchesTag(Vec3i.ZERO, tag); }

    static BlockPredicate matchesBlocks(Vec3i offset, Block... blocks) {
        List<Block> list = List.of(blocks);
        return (level, pos) -> list.contains(level.getBlockState(pos.offset(offset)).getBlock());
    }

    static BlockPredicate matchesBlocks(Block... blocks) { return matchesBlocks(Vec3i.ZERO, blocks); }


    static BlockPredicate alwaysTrue() { return (level, pos) -> true; }
}
