/*
 * Link with the fixed type REDIRECT_JAVASCRIPT, built from a JsLinkOrigin. serialize appends this
 * class's format version after the parent's fields. deserializeFields consumes the same two parts
 * in the same order. readFrom creates a blank link and fills it from the stream. copyFrom
 * dispatches to the visitor overload for this class.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class JavascriptRedirectLink extends AbstractGenericLink {
    private static final long FORMAT_VERSION = 1L;

    JavascriptRedirectLink(JsLinkOrigin builder) {
        super(LinkType.REDIRECT_JAVASCRIPT, builder);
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
        // Read only to advance past the version; the value is discarded unchecked.
        stream.readLong();
    }

    static JavascriptRedirectLink readFrom(ObjectInputStream stream, long version)
            throws IOException, ClassNotFoundException {
        var link = new JsLinkOrigin().build();
        link.deserializeFields(stream, version);
        return link;
    }
}
