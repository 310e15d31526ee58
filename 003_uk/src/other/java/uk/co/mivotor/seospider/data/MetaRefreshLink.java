/*
 * Represents a meta-refresh redirect link and appends a one-long version trailer after the generic
 * link's serialised fields. Reading mirrors writing: the parent's fields come first, then that
 * trailer.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class MetaRefreshLink extends AbstractGenericLink {
    private static final long FORMAT_VERSION = 1L;

    MetaRefreshLink(final EmbedLinkBuilder builder) {
        super(LinkType.REDIRECT_META_REFRESH, builder);
    }

    @Override
    public final void copyFrom(final LinkCopyVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public final void serialize(final ObjectOutputStream out) throws IOException {
        super.serialize(out);
        out.writeLong(FORMAT_VERSION);
    }

    @Override
    protected final void deserializeFields(
        final ObjectInputStream in,
        final long version
    ) throws IOException, ClassNotFoundException {
        super.deserializeFields(in, version);
        // Reads the trailer and discards it, so the stream lines up with the next record.
        in.readLong();
    }

    static MetaRefreshLink readMetaRefreshLink(
        final ObjectInputStream in,
        final long version
    ) throws IOException, ClassNotFoundException {
        // A blank link is built first and then filled from the stream, and the version is passed
        // through to the parent.
        final MetaRefreshLink link = new EmbedLinkBuilder().buildEmbedLink();
        link.deserializeFields(in, version);
        return link;
    }
}
