// Stand-in for Brigadier's ParsedCommandNode (not the real class): a node matched while parsing and its range.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

public record ParsedCommandNode<S>(CommandNode<S> getNode, StringRange getRange) {
}
