/*
 * Link of type REL_PREV_HTTP, built through RelPrevHttpLinkBuilder, with no fields of its own.
 * serialize appends a class version after the superclass data, and deserializeFields reads and
 * skips it, so the stream stays aligned.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class RelPrevHttpLink extends AbstractGenericLink {
    private static final long VERSION = 1;

    RelPrevHttpLink(RelPrevHttpLinkBuilder builder) {
        super(LinkType.REL_PREV_HTTP, builder);
    }

    /**
     * Passes itself to the visitor's RelPrevHttpLink overload.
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
        // Consumed only to move the stream past the version; no field depends on it.
        stream.readLong();
    }

    /**
     * Builds a blank link and fills it from the stream.
     */
    static RelPrevHttpLink readFrom(ObjectInputStream stream, long version) throws IOException, ClassNotFoundException {
        final RelPrevHttpLink link = new RelPrevHttpLinkBuilder().build();
        link.deserializeFields(stream, version);
        return link;
    }
}
