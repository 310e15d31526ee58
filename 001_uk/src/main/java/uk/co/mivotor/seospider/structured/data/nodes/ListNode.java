/*
 * Parent node that also carries one or more string values sharing a prefix, plus the RDF resource
 * they came from. getText joins the values for display. getPrefixedValues rebuilds the full
 * values. accept hands the node to the visitor's ListNode overload.
 */
package uk.co.mivotor.seospider.structured.data.nodes;

import java.util.List;

import org.apache.jena.rdf.model.Resource;

import uk.co.mivotor.seospider.structured.data.nodes.visitor.NodeVisitor2;

public final class ListNode extends ParentNode {

    private final String valuePrefix;
    /**
     * Kept as given, not copied, so getValues returns the caller's own list.
     */
    private final List<String> values;
    private final Resource resource;

    public ListNode(final String prefix, final String name, final String valuePrefix, final List<String> values,
                    final Resource resource) {
        super(prefix, name);
        this.valuePrefix = valuePrefix;
        this.values = values;
        this.resource = resource;
    }

    public final List<String> getPrefixedValues() {
        // A prefix "p" with values ["A", "B"] gives ["pA", "pB"].
        return values.stream().map(value -> valuePrefix + value).toList();
    }

    public final List<String> getValues() {
        return values;
    }

    public final String getFirstValue() {
        if (values.isEmpty()) {
            return "";
        }
        return values.get(0);
    }

    public final String getValuePrefix() {
        return valuePrefix;
    }

    public final Resource getResource() {
        return resource;
    }

    @Override
    public final void accept(final NodeVisitor2 visitor) {
        visitor.visit(this);
    }

    @Override
    public final String getText() {
        // Two or more values are joined with a comma and a space, so ["A", "B"] gives "A, B". A
        // single value returns itself, and an empty list gives an empty string.
        if (values.size() > 1) {
            return String.join(", ", values);
        } else {
            return getFirstValue();
        }
    }
}
