// Stand-in for Minecraft's KeyEvent (not the real class): a key code, scan code and modifier bits.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {}
