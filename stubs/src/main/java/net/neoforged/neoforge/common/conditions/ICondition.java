// Stand-in for NeoForge's ICondition (not the real class): a load condition on data entries; none are evaluated here.
package net.neoforged.neoforge.common.conditions;

public interface ICondition {
}
