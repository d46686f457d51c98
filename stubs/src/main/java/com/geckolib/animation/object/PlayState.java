// Stand-in for GeckoLib's PlayState (not the real class): whether a controller keeps playing.
package com.geckolib.animation.object;

public enum PlayState { CONTINUE, STOP }
