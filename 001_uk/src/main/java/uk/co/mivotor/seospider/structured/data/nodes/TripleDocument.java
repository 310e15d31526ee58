/*
 * Pairs a document format with the ordered list of top-level nodes parsed from it. accept passes
 * one visitor to each node in list order. toString concatenates each node's own rendering.
 */
package uk.co.mivotor.seospider.structured.data.nodes;

import java.util.List;

import uk.co.mivotor.seospider.structured.data.nodes.visitor.NodeVisitor2;
import uk.co.mivotor.seospider.structured.data.raw.NTriplesDocumentFormat;

public final class TripleDocument {

    private final NTriplesDocumentFormat format;
    private final List<StructuredNode> nodes;

    public TripleDocument(final NTriplesDocumentFormat format, final List<StructuredNode> nodes) {
        this.format = format;
        // The list is stored as given, not copied.
        this.nodes = nodes;
    }

    public final NTriplesDocumentFormat getFormat() {
        return format;
    }

    public final void accept(final NodeVisitor2 visitor) {
        nodes.forEach(node -> node.accept(visitor));
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        nodes.forEach(builder::append);
        return builder.toString();
    }
}
