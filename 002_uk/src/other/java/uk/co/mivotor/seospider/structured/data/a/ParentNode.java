/*
 * Keeps a second list of child nodes beside the findings list in Node. This addChild takes a Node,
 * so it overloads Node's addChild rather than replacing it.
 */
package uk.co.mivotor.seospider.structured.data.a;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * A node holding child nodes, which are returned sorted by local name.
 */
public abstract class ParentNode extends Node {

    private final List<Node> children = new ArrayList<>();

    public ParentNode(final String prefix, final String localName) {
        super(prefix, localName);
    }

    public final void addChild(final Node child) {
        children.add(child);
    }

    public final Stream<Node> getSortedChildren() {
        // Sorts a fresh stream on each call and leaves the stored list in insertion order.
        return children.stream().sorted(Comparator.comparing(Node::getLocalName));
    }
}
