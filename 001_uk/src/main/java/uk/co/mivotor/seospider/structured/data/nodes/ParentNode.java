/*
 * Adds an ordered child list to StructuredNode for nodes that own subtrees. Children are appended
 * with addChild and read back sorted by name.
 */
package uk.co.mivotor.seospider.structured.data.nodes;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

public abstract class ParentNode extends StructuredNode {

    private final List<StructuredNode> children = new ArrayList<>();

    public ParentNode(final String prefix, final String name) {
        super(prefix, name);
    }

    public final void addChild(final StructuredNode child) {
        children.add(child);
    }

    public final Stream<StructuredNode> sortedChildren() {
        // The list is sorted afresh on each call. The stored list keeps insertion order, and that
        // order also settles ties between equal names.
        return children.stream().sorted(Comparator.comparing(StructuredNode::getName));
    }
}
