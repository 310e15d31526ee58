/*
 * Link of type SITEMAP_XML, built through SitemapXmlLinkBuilder, with no fields of its own.
 * serialize appends a class version after the superclass data, and deserializeFields reads and
 * skips it, keeping the stream aligned.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class SitemapXmlLink extends AbstractGenericLink {
    private static final long VERSION = 1;

    SitemapXmlLink(SitemapXmlLinkBuilder builder) {
        super(LinkType.SITEMAP_XML, builder);
    }

    /**
     * Passes itself to the visitor's SitemapXmlLink overload.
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
        // Consumed only to move past the version; no field depends on it.
        stream.readLong();
    }

    /**
     * Builds a blank link and fills it from the stream.
     */
    static SitemapXmlLink readFrom(ObjectInputStream stream, long version) throws IOException, ClassNotFoundException {
        final SitemapXmlLink link = new SitemapXmlLinkBuilder().build();
        link.deserializeFields(stream, version);
        return link;
    }
}
