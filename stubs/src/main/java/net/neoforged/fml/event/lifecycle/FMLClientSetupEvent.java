// Stand-in for FML's FMLClientSetupEvent (not the real class): fired once by the host for the client side.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
