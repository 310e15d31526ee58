package uk.co.mivotor.seospider.db;

import uk.co.mivotor.seospider.data.HreflangSitemapLink;
import uk.co.mivotor.seospider.data.LinkOriginBuilder;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.HreflangSitemapLinkBuilder;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Rebuilds a sitemap hreflang link from its stored column values.
 */
final class SerialisedSitemapEntry {
    final String mEncodedSitemapUrl;
    final HreflangSitemapLink mSitemapHreflangLink;

    SerialisedSitemapEntry(String aEncodedSitemapUrl, String aEncodedUrl, String aAnchorText, String aAltText, int aPathTypeOrdinal, String aEncodedTarget, String aEncodedElementPath) {
        this.mEncodedSitemapUrl = aEncodedSitemapUrl;
        // The path type is stored as an ordinal, so an out-of-range value throws
        // ArrayIndexOutOfBoundsException, and reordering LinkPathType changes the meaning of
        // stored rows.
        this.mSitemapHreflangLink = (HreflangSitemapLink)((LinkOriginBuilder)((LinkOriginBuilder)((LinkOriginBuilder)((LinkOriginBuilder)((LinkOriginBuilder)new HreflangSitemapLinkBuilder().setName(aEncodedUrl).setLinkText(aAnchorText)).setAltText(aAltText)).setPathType(LinkPathType.values()[aPathTypeOrdinal])).setTarget(aEncodedTarget)).setNote(aEncodedElementPath)).self();
    }

    @Override
    public final String toString() {
        return new PrefixedToStringBuilder("SerialisedData", this).append("mEncodedSitemapUrl", this.mEncodedSitemapUrl).append("mSitemapHreflangLink", this.mSitemapHreflangLink).toString();
    }
}
