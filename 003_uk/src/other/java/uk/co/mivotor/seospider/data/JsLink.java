/*
 * A link of type JS built from an HtmlLinkWrapper. It writes the base link fields followed by its
 * own version long and reads them back in the same order; read creates an empty link through a new
 * wrapper and then fills its fields from the stream.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * read/write a link constructed via JS. version 1.
 * 
 *
 */
public final class JsLink extends AbstractGenericLink {

    private static final long VERSION = 1L;

    JsLink(final HtmlLinkWrapper wrapper) {
        super(LinkType.JS, wrapper);
    }

    @Override
    public final void copyFrom(final LinkCopyVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public final void serialize(final ObjectOutputStream oos) throws IOException {
        super.serialize(oos);
        oos.writeLong(VERSION);
    }

    @Override
    protected final void deserializeFields(final ObjectInputStream ois, final long streamVersion)
            throws IOException, ClassNotFoundException {
        super.deserializeFields(ois, streamVersion);
        // The version long is only consumed, keeping the stream aligned for whatever is read next.
        ois.readLong();
    }

    static JsLink read(final ObjectInputStream ois, final long streamVersion)
            throws IOException, ClassNotFoundException {
        final JsLink link = new HtmlLinkWrapper().build();
        link.deserializeFields(ois, streamVersion);
        return link;
    }

}
