/*
 * Link of type CANONICAL_HTML with no fields beyond the shared link data. It writes its own
 * version number after the superclass fields, and reading skips that number once the superclass
 * has read its part.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class CanonicalHtmlLink extends AbstractGenericLink {
    private static final long VERSION = 1;

    CanonicalHtmlLink(CanonicalHtmlLinkBuilder builder) {
        super(LinkType.CANONICAL_HTML, builder);
    }

    /**
     * Passes itself to the visitor's CanonicalHtmlLink overload.
     */
    @Override
    public void copyFrom(LinkCopyVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public void serialize(ObjectOutputStream stream) throws IOException {
        super.serialize(stream);
        stream.writeLong(VERSION);
    }

    @Override
    protected void deserializeFields(ObjectInputStream stream, long version) throws IOException, ClassNotFoundException {
        super.deserializeFields(stream, version);
        // The number is read only to move the stream past it; no field depends on its value.
        stream.readLong();
    }

    static CanonicalHtmlLink readFrom(ObjectInputStream stream, long version) throws IOException, ClassNotFoundException {
        final CanonicalHtmlLink link = new CanonicalHtmlLinkBuilder().build();
        link.deserializeFields(stream, version);
        return link;
    }
}
