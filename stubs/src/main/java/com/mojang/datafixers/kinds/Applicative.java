// Stand-in for DataFixerUpper's Applicative (not the real interface): marker for the instance that Products.apply joins fields with.
package com.mojang.datafixers.kinds;

public interface Applicative<F extends K1, Mu extends K1> {
}
