// Stand-in for GeckoLib's BoneSnapshot (not the real class): one bone's rotation, scale and offset for a render pass.
package com.geckolib.animation.state;

public class BoneSnapshot {
    private final String name;
    private float rotX, rotY, rotZ, scaleX = 1, scaleY = 1, scaleZ = 1, offsetX, offsetY, offsetZ;

    public BoneSnapshot(String name) { this.name = name; }

    public String getName() { return name; }
    public float getRotX() { return rotX; }
    public float getRotY() { return rotY; }
    public void setRotX(float v) { rotX = v; }
    public void setRotY(float v) { rotY = v; }
    public void setScaleX(float v) { scaleX = v; }
    public void setScaleY(float v) { scaleY = v; }
    public void setScaleZ(float v) { scaleZ = v; }
}
