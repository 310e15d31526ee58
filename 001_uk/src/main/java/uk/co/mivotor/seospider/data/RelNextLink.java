/*
 * Link of type REL_NEXT, built through CanonicalLinkBuilder, with no fields of its own. serialize
 * appends a class version after the superclass data, and deserializeFields skips it, so the stream
 * stays aligned.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class RelNextLink extends AbstractGenericLink {
    private static final long VERSION = 1;

    RelNextLink(CanonicalLinkBuilder builder) {
        super(LinkType.REL_NEXT, builder);
    }

    /**
     * Passes itself to the visitor's RelNextLink overload.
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
        // The version is consumed and ignored, since no field depends on it.
        stream.readLong();
    }

    /**
     * Uses buildRelNextLink for the blank instance and then fills it from the stream.
     */
    static RelNextLink readFrom(ObjectInputStream stream, long version) throws IOException, ClassNotFoundException {
        final RelNextLink link = new CanonicalLinkBuilder().buildRelNextLink();
        link.deserializeFields(stream, version);
        return link;
    }
}
