/*
 * Walks a node tree from a list node down through its sorted children and gathers every non-empty
 * value of each list node; URI and parse-error nodes add nothing. Names are kept sorted and
 * deduplicated, but count includes repeats, so two list nodes that both hold "Product" give a
 * count of 2 and one name.
 */
package uk.co.mivotor.seospider.structured.data.nodes.visitor;

import java.util.Set;
import java.util.TreeSet;

import uk.co.mivotor.seospider.structured.data.nodes.ListNode;
import uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode;
import uk.co.mivotor.seospider.structured.data.nodes.UriNode;

public final class TypeNameCollector implements NodeVisitor2 {

    private final Set<String> names = new TreeSet<>();
    private int count = 0;

    public Set<String> getNames() {
        return names;
    }

    public int getCount() {
        return count;
    }

    @Override
    public void visit(final ListNode multiValueNode) {
        for (String name : multiValueNode.getValues()) {
            if (!name.isEmpty()) {
                count++;
                names.add(name);
            }
        }
        multiValueNode.sortedChildren().forEach(child -> child.accept(this));
    }

    @Override
    public void visit(final UriNode valueNode) {
        // Not handled at the moment
    }

    @Override
    public void visit(final ParseErrorNode parseErrorNode) {
        // Not handled at the moment
    }
}
