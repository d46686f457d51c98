// Stand-in for Brigadier's CommandContextBuilder (not the real class): collects nodes and arguments while a line is parsed.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandContextBuilder<S> {
    private final Map<String, ParsedArgument<S, ?>> arguments = new LinkedHashMap<>();
    private final List<ParsedCommandNode<S>> nodes = new ArrayList<>();
    private final CommandNode<S> rootNode;
    private S source;
    private Command<S> command;
    private StringRange range;

    public CommandContextBuilder(CommandNode<S> rootNode, S source, int start) {
        this.rootNode = rootNode;
        this.source = source;
        this.range = StringRange.at(start);
    }

    public CommandContextBuilder<S> withSource(S s) { source = s; return this; }
    public S getSource() { return source; }
    public CommandContextBuilder<S> withArgument(String name, ParsedArgument<S, ?> arg) { arguments.put(name, arg); return this; }
    public Map<String, ParsedArgument<S, ?>> getArguments() { return arguments; }
    public CommandContextBuilder<S> withCommand(Command<S> c) { command = c; return this; }
    public Command<S> getCommand() { return command; }
    public List<ParsedCommandNode<S>> getNodes() { return nodes; }
    public StringRange getRange() { return range; }

    public CommandContextBuilder<S> withNode(CommandNode<S> node, StringRange r) {
        nodes.add(new ParsedCommandNode<>(node, r));
        range = StringRange.encompassing(range, r);
        return this;
    }

    public CommandContextBuilder<S> copy() {
        CommandContextBuilder<S> c = new CommandContextBuilder<>(rootNode, source, range.getStart());
        c.command = command;
        c.range = range;
        c.arguments.putAll(arguments);
        c.nodes.addAll(nodes);
        return c;
    }

    /**
     * Map.copyOf gives an unspecified iteration order, losing the insertion order the builder
     * keeps. Later withArgument or withNode calls also never reach a built context, whereas
     * Brigadier passes its own collections.
     */
    public CommandContext<S> build(String input) { return new CommandContext<>(source, input, Map.copyOf(arguments), command, List.copyOf(nodes), range); }
}
