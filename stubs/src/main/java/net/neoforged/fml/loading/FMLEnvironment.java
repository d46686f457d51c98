// Stand-in for FML's FMLEnvironment (not the real class): the physical side, client since the host runs both.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    private static Dist dist = Dist.CLIENT;
    private static boolean production = false;



}
