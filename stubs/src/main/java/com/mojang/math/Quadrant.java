// Stand-in for Mojang's Quadrant (not the real class): the four quarter turns.
package com.mojang.math;

public enum Quadrant {
    R0(0), R90(90), R180(180), R270(270);

    public final int degrees;

    Quadrant(int degrees) { this.degrees = degrees; }
}
