/*
 * The five stats that natures, growth points and the stat formulas key on.
 */
package net.daldano.gryphonexpansion.stats;

public enum GryphonStat {
    STRENGTH,
    AGILITY,
    VITALITY,
    INTELLECT,
    WILL
}
