/*
 * Holds one parsed structured-data document as its N-Triples format plus its top-level nodes.
 * Visiting and string output both walk the node list in insertion order, and each node does its
 * own part of the work.
 */
package uk.co.mivotor.seospider.structured.data.a;

import java.util.List;

import uk.co.mivotor.seospider.structured.data.a.b.id945878610;
import uk.co.mivotor.seospider.structured.data.raw.NTriplesDocumentFormat;

public final class Document {

    private final NTriplesDocumentFormat format;
    private final List<Node> nodes;

    public Document(final NTriplesDocumentFormat format, final List<Node> nodes) {
        this.format = format;
        this.nodes = nodes;
    }

    public final NTriplesDocumentFormat getFormat() {
        return format;
    }

    public final void accept(final id945878610 visitor) {
        nodes.forEach(n -> n.accept(visitor));
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        // Each node's toString runs its own visitor into a buffer, so the output is that text for
        // every node joined with no separator.
        nodes.forEach(sb::append);
        return sb.toString();
    }
}
