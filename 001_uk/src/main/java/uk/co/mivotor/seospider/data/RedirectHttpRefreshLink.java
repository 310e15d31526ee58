/*
 * Link of type REDIRECT_HTTP_REFRESH with no fields of its own beyond the shared link data.
 * serialize appends a class version after the superclass fields, and deserializeFields skips it,
 * so the two stay in step.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class RedirectHttpRefreshLink extends AbstractGenericLink {
    private static final long VERSION = 1;

    RedirectHttpRefreshLink(HttpLinkBuilder builder) {
        super(LinkType.REDIRECT_HTTP_REFRESH, builder);
    }

    /**
     * Passes itself to the visitor's RedirectHttpRefreshLink overload.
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
        // Read only to move the stream past the version written by serialize.
        stream.readLong();
    }

    /**
     * Creates a blank link through HttpLinkBuilder, then fills it from the stream.
     */
    static RedirectHttpRefreshLink readFrom(ObjectInputStream stream, long version) throws IOException, ClassNotFoundException {
        final RedirectHttpRefreshLink link = new HttpLinkBuilder().build();
        link.deserializeFields(stream, version);
        return link;
    }
}
