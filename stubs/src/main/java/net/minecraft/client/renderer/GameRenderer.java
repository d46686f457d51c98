// Stand-in for Minecraft's GameRenderer (not the real class): holds the frame state renderers read (camera); draws nothing.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.state.GameRenderState;

public class GameRenderer {
    private final GameRenderState gameRenderState = new GameRenderState();

    public GameRenderState gameRenderState() { return gameRenderState; }
}
