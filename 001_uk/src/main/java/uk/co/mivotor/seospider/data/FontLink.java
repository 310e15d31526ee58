/*
 * A font link that adds no data of its own to AbstractGenericLink. serialize writes the superclass
 * data and then this class's version number, and deserializeFields reads them back in that same
 * order. readFrom first creates an empty link through the builder, then fills it from the stream.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class FontLink extends AbstractGenericLink
{
    private static final long VERSION = 1L;

    FontLink(final HtmlRedirectLinkBuilder builder)
    {
        super(LinkType.FONT, builder);
    }

    @Override
    public final void copyFrom(final LinkCopyVisitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    public final void serialize(final ObjectOutputStream stream)
        throws IOException
    {
        super.serialize(stream);

        stream.writeLong(VERSION);
    }

    @Override
    protected final void deserializeFields(final ObjectInputStream stream, final long dataVersion)
        throws IOException, ClassNotFoundException
    {
        super.deserializeFields(stream, dataVersion);

        // The value is read only to keep the stream position in step with what serialize wrote. It
        // is not compared with VERSION.
        stream.readLong();  // version number
    }

    static FontLink readFrom(final ObjectInputStream stream, final long dataVersion)
        throws IOException, ClassNotFoundException
    {
        final FontLink link = new HtmlRedirectLinkBuilder().build();
        link.deserializeFields(stream, dataVersion);
        return link;
    }
}
