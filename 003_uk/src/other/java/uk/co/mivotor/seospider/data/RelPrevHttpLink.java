/*
 * A link of type REL_PREV_HTTP built from an HttpAltLinkRecord. accept passes it to the visitor,
 * writeTo appends its version long after the base fields, and readFields reads the base fields and
 * then consumes that long without checking it. read starts from a link built by a new record and
 * fills it from the stream.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * store link from rel_prev http header. readFrom version 1.
 * 
 */
public final class RelPrevHttpLink extends AbstractGenericLink {

    private static final long VERSION = 1L;

    RelPrevHttpLink(final HttpAltLinkRecord record) {
        super(LinkType.REL_PREV_HTTP, record);
    }

    @Override
    public final void accept(final LinkDataVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public final void writeTo(final ObjectOutputStream oos) throws IOException {
        super.writeTo(oos);
        oos.writeLong(VERSION);
    }

    @Override
    protected final void readFields(final ObjectInputStream ois, final long streamVersion)
            throws IOException, ClassNotFoundException {
        super.readFields(ois, streamVersion);
        ois.readLong();
    }

    static RelPrevHttpLink read(final ObjectInputStream ois, final long streamVersion)
            throws IOException, ClassNotFoundException {
        final RelPrevHttpLink link = new HttpAltLinkRecord().buildRelPrevLink();
        link.readFields(ois, streamVersion);
        return link;
    }

}
