/*
 * Package-private holder that pairs an encoded sitemap URL with a hreflang link object rebuilt
 * from flattened fields. The constructor reassembles the link through a chained builder, and
 * toString reports both fields under labelled names.
 */
package uk.co.mivotor.seospider.db;

import uk.co.mivotor.seospider.data.LinkPathType;

final class SerialisedSitemapData {

    final String encodedSitemapUrl;
    final uk.co.mivotor.seospider.data.id769725354 sitemapHreflangLink;

    SerialisedSitemapData(final String pEncodedSitemapUrl,
                          final String pLanguageCode,
                          final String pCountryCode,
                          final String pUrl,
                          final int pLinkPathType,
                          final String pAnchorText,
                          final String pFoundUrl
    ) {
        encodedSitemapUrl = pEncodedSitemapUrl;
        // pLinkPathType is used as an index into LinkPathType.values(), so a value outside 0 to
        // length-1 throws ArrayIndexOutOfBoundsException, and reordering the enum constants
        // changes which type a stored number maps to.
        sitemapHreflangLink = new uk.co.mivotor.seospider.data.id1887808913()
                .id(pLanguageCode)
                .id1986286646(pCountryCode)
                .id142006137(pUrl)
                .id1986286646(LinkPathType.values()[pLinkPathType])
                .id185793919(pAnchorText)
                .id406866189(pFoundUrl)
                .id1986286646();
    }

    @Override
    public final String toString() {
        // The labels used here, SerialisedData and the m-prefixed field names, appear only in the
        // string output.
        return new uk.co.mivotor.utils.R.id406866189("SerialisedData", this)
                .id1986286646("mEncodedSitemapUrl", encodedSitemapUrl)
                .id1986286646("mSitemapHreflangLink", sitemapHreflangLink)
                .toString();
    }

}
