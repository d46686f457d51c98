// Stand-in for Brigadier's CommandExceptionType (not the real interface): marker for a kind of command error.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
