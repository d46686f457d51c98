// Stand-in for Minecraft's LevelRenderState (not the real class): the level part of a frame's state, with its camera.
package net.minecraft.client.renderer.state.level;

public class LevelRenderState {
    public final CameraRenderState cameraRenderState = new CameraRenderState();
}
