// Stand-in for Minecraft's BlockPositionSource (not the real class): a fixed block position a listener hears from.
package net.minecraft.world.level.gameevent;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class BlockPositionSource implements PositionSource {
    private final BlockPos pos;
    public BlockPositionSource(BlockPos pos) { this.pos = pos; }
    public BlockPos pos() { return pos; }
    @Override public Optional<Vec3> getPosition(Level level) { return Optional.of(Vec3.atCenterOf(pos)); }
}
