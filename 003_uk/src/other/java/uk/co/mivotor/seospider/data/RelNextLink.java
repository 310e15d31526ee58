/*
 * A link of type REL_NEXT with an HTML origin. It is serialized as the base fields followed by a
 * long version marker of its own.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * {@link LinkType#REL_NEXT}
 */
public final class RelNextLink extends AbstractGenericLink {

    private static final long serialVersionUID3 = 1L;


    RelNextLink(HtmlOriginLink origin) {
        super(LinkType.REL_NEXT, origin);
    }


    @Override
    public void accept(LinkDataVisitor v) {
        v.visit(this);
    }

    @Override
    public void writeTo(ObjectOutputStream out) throws IOException {
        super.writeTo(out);
        // Written after the base fields, so readFields must consume it at the same point.
        out.writeLong(serialVersionUID3);
    }


    @Override
    protected void readFields(ObjectInputStream in, long version) throws IOException, ClassNotFoundException {
        // The marker is read and discarded, so any value is accepted.
        super.readFields(in, version);
        /* ObjectSerialVersion = */in.readLong();
    }

    static RelNextLink readFrom(ObjectInputStream in, long version)
            throws IOException, ClassNotFoundException {
        // Starts from an empty instance made from a fresh HtmlOriginLink, then fills it from the
        // stream.
        RelNextLink relNextLink = new HtmlOriginLink().toRelNextLink();
        relNextLink.readFields(in, version);
        return relNextLink;
    }
}
