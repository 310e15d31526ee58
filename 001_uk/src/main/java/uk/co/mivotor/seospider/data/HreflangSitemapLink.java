/*
 * Hreflang link with the fixed type HREFLANG_SITEMAP. serialize writes the parent's fields and
 * then this class's own format version. deserializeFields reads the parent's fields and then that
 * long, so the stream stays aligned for whatever follows. readFrom builds a blank link through
 * HreflangSitemapLinkBuilder and fills it from the stream.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class HreflangSitemapLink extends HreflangLink {
    private static final long FORMAT_VERSION = 1L;

    HreflangSitemapLink(HreflangSitemapLinkBuilder builder) {
        super(LinkType.HREFLANG_SITEMAP, builder);
    }

    @Override
    public final void copyFrom(LinkCopyVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public final void serialize(ObjectOutputStream output) throws IOException {
        super.serialize(output);
        output.writeLong(FORMAT_VERSION);
    }

    @Override
    protected final void deserializeFields(ObjectInputStream input, long version)
            throws IOException, ClassNotFoundException {
        super.deserializeFields(input, version);
        // The version is only read to move past it; its value is not checked.
        input.readLong();
    }

    static HreflangSitemapLink readFrom(ObjectInputStream input, long version)
            throws IOException, ClassNotFoundException {
        HreflangSitemapLink link = new HreflangSitemapLinkBuilder().build();
        link.deserializeFields(input, version);
        return link;
    }
}
