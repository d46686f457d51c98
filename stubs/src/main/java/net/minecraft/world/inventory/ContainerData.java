// Stand-in for Minecraft's ContainerData (not the real class): an indexed set of ints a menu syncs.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);
    void set(int index, int value);
    int getCount();
}
