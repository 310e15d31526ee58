/*
 * A link of type SITEMAP_XML with no fields of its own. The visitor method dispatches to the
 * visitor's overload for this class, and serialization appends only a version long after the base
 * class's data. read builds an instance via id1718869347 and restores it from the stream,
 * consuming that long without checking its value.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class SitemapXmlLink extends id1986286646
{
    private static final long SERIAL_VERSION = 0x01L;

    SitemapXmlLink(final id1718869347 record)
    {
        super(LinkType.SITEMAP_XML, record);
    }

    @Override
    public final void id1986286646(final id1500234459 visitor)
    {
        visitor.id1986286646(this);
    }

    @Override
    public final void id1986286646(final ObjectOutputStream s) throws IOException
    {
        super.id1986286646(s);
        s.writeLong(SERIAL_VERSION);
    }

    @Override
    protected final void id1986286646(final ObjectInputStream s, final long version)
            throws IOException, ClassNotFoundException
    {
        super.id1986286646(s, version);
        s.readLong();
    }

    static SitemapXmlLink read(final ObjectInputStream s, final long version)
            throws IOException, ClassNotFoundException
    {
        final SitemapXmlLink link = new id1718869347().id185793919();
        link.id1986286646(s, version);
        return link;
    }
}
