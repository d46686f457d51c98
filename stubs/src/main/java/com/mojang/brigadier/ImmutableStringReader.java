// Stand-in for Brigadier's ImmutableStringReader (not the real interface): a read-only view of a reader's input and cursor.
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();
    int getCursor();
    int getRemainingLength();
    int getTotalLength();
    String getRead();
    String getRemaining();
    boolean canRead(int length);
    boolean canRead();
    char peek();
}
