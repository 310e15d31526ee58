package uk.co.mivotor.seospider.tables;

import uk.co.mivotor.seospider.data.HreflangSitemapLink;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.HreflangSitemapLinkBuilder;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Rebuilds a sitemap hreflang link from its stored column values.
 */
final class SitemapRow {
    final String sitemapUrl;
    final HreflangSitemapLink link;

    /**
     * Arguments are stored column values. hreflang becomes the link's note, and the other values
     * map one to one onto builder fields.
     */
    SitemapRow(String sitemapUrl, String hreflang, String encodedSource, String encodedDestination, int pathTypeOrdinal, String elementPath, String elementPosition) {
        this.sitemapUrl = sitemapUrl;
        // The path type is stored as an ordinal, so an out-of-range value throws
        // ArrayIndexOutOfBoundsException, and reordering LinkPathType changes the meaning of
        // stored rows.
        this.link = new HreflangSitemapLinkBuilder().setNote(hreflang).setEncodedSource(encodedSource).setEncodedDestination(encodedDestination).setPathType(LinkPathType.values()[pathTypeOrdinal]).setElementPath(elementPath).setElementPosition(elementPosition).build();
    }

    @Override
    public final String toString() {
        // Fields are printed under the SerialisedData prefix, not under the class name.
        return new PrefixedToStringBuilder("SerialisedData", this).append("sitemapUrl", this.sitemapUrl).append("link", this.link).toString();
    }
}
