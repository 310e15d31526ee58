/*
 * Represents a canonical link found in HTML and adds a one-long version trailer to the generic
 * link's stream format. Writing and reading both handle the parent's fields first and then this
 * class's own long, which keeps the two sides aligned.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CanonicalHtmlLink extends AbstractGenericLink {
    private static final long FORMAT_VERSION = 1L;

    CanonicalHtmlLink(
        final HtmlLinkBuilder record
    ) {
        super(LinkType.CANONICAL_HTML, record);
    }

    @Override
    public final void accept(final LinkDataVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public void writeTo(final ObjectOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeLong(FORMAT_VERSION);
    }

    @Override
    protected final void readFields(
        final ObjectInputStream in,
        final long version
    ) throws IOException, ClassNotFoundException {
        super.readFields(in, version);
        // Consumes the trailer that writeTo wrote and does not check its value; reading it still
        // leaves the stream positioned at the next record.
        in.readLong();
    }

    static CanonicalHtmlLink readCanonicalHtmlLink(
        final ObjectInputStream in,
        final long version
    ) throws IOException, ClassNotFoundException {
        final CanonicalHtmlLink link = new HtmlLinkBuilder().buildLink();
        link.readFields(in, version);
        return link;
    }
}
