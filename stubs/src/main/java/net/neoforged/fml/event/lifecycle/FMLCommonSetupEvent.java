// Stand-in for FML's FMLCommonSetupEvent (not the real class): fired once by the host after registration.
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
