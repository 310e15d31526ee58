package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Link for a rel prev relation; it adds no fields of its own beyond its own version marker.
 */
public final class RelPrevLink extends AbstractGenericLink {
    /**
     * Written after the base class fields; reading skips it, so it only keeps the stream aligned.
     */
    private static final long FORMAT_VERSION = 1L;

    RelPrevLink(final HtmlLinkOrigin builder) {
        super(LinkType.REL_PREV, builder);
    }

    @Override
    public final void copyFrom(final LinkCopyVisitor visitor) {
        // Calls the visitor overload for RelPrevLink, so the visitor decides how this type is
        // copied.
        visitor.visit(this);
    }

    @Override
    public final void serialize(final ObjectOutputStream out) throws IOException {
        // The base class fields come first, then this class's own version, and readFields consumes
        // them in the same order.
        super.serialize(out);
        out.writeLong(FORMAT_VERSION);
    }

    @Override
    protected final void deserializeFields(
        final ObjectInputStream in,
        final long version
    ) throws IOException, ClassNotFoundException {
        // Base fields must be read first, in the order serialize wrote them.
        super.deserializeFields(in, version);
        // The class version is read only to keep the stream aligned, since version 1 has no
        // further fields.
        in.readLong();
    }

    /**
     * Reads a link in the layout serialize writes, passing version on to the base class reader.
     */
    static RelPrevLink readFrom(
        final ObjectInputStream in,
        final long version
    ) throws IOException, ClassNotFoundException {
        // Starts from an empty builder and then fills every field from the stream.
        final RelPrevLink link = new HtmlLinkOrigin().build();
        link.deserializeFields(in, version);
        return link;
    }
}
