package uk.co.mivotor.seospider.structured.data.nodes;

import uk.co.mivotor.seospider.structured.data.nodes.visitor.NodeVisitor2;
import uk.co.mivotor.seospider.structured.data.rdf.RdfUtils;

/**
 * Leaf node whose value is a URI; its text is that URI with its whitespace normalised.
 */
public final class UriNode extends StructuredNode {

    private final String uri;

    public UriNode(final String prefix, final String name, final String uri) {
        super(prefix, name);
        this.uri = uri;
    }

    public final String getUri() {
        return uri;
    }

    @Override
    public final void accept(final NodeVisitor2 visitor) {
        visitor.visit(this);
    }

    @Override
    public final String getText() {
        return RdfUtils.normaliseWhitespace(uri);
    }
}
