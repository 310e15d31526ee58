/*
 * Link with the fixed type X_CARD_IMAGE, built by HtmlLinkBuilder3 with HTML origin. serialize
 * writes the parent's fields followed by this class's format version. deserializeFields reads them
 * back in the same order. readFrom makes a blank link and fills it from the stream, and copyFrom
 * calls the visitor overload for this class.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class XCardImageLink extends AbstractGenericLink {
    private static final long FORMAT_VERSION = 1L;

    XCardImageLink(HtmlLinkBuilder3 builder) {
        super(LinkType.X_CARD_IMAGE, builder);
    }

    @Override
    public final void copyFrom(LinkCopyVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public final void serialize(ObjectOutputStream stream) throws IOException {
        super.serialize(stream);
        stream.writeLong(FORMAT_VERSION);
    }

    @Override
    protected final void deserializeFields(ObjectInputStream stream, long version)
            throws IOException, ClassNotFoundException {
        super.deserializeFields(stream, version);
        // Consumed only to keep the stream aligned; the stored version is ignored.
        stream.readLong();
    }

    static XCardImageLink readFrom(ObjectInputStream stream, long version)
            throws IOException, ClassNotFoundException {
        var link = new HtmlLinkBuilder3().build();
        link.deserializeFields(stream, version);
        return link;
    }
}
