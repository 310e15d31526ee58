/*
 * Flags external hyperlinks that open in a new window without noopener or noreferrer. The
 * constructor fixes the security filter key, eight link columns and the external hyperlinks tab.
 * matches applies the test to each candidate, and the other overrides give outlink direction and
 * the label key.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AhrefLink;
import uk.co.mivotor.seospider.data.Link;
import seo.spider.seoelements.SeoElementFilterKey;

public final class UnsafeCrossOriginFilter extends ElementFilterBase {

    public UnsafeCrossOriginFilter() {
        super(SeoElementFilterKey.SECURITY_UNSAFE_CROSS_ORIGIN,
                EnumSet.of(ElementType2.SOURCE, ElementType2.SOURCE_SEGMENTS, ElementType2.DESTINATION, ElementType2.DESTINATION_SEGMENTS, ElementType2.ANCHOR, ElementType2.ALT_TEXT, ElementType2.TARGET, ElementType2.REL),
                EnumSet.of(LinkType2.EXTERNAL_HYPERLINKS));
    }

    @Override
    public boolean matches(CrawlSessionResults crawl, DiffType type, Link candidate) {
        // Only anchor links carry the target and rel details needed here, so any other link type
        // never matches.
        if (candidate instanceof AhrefLink) {
            AhrefLink hyperlink = (AhrefLink)candidate;
            // The target must equal "_blank" exactly, and the link matches only when both the
            // noopener and noreferrer attributes are absent; either one on its own excludes it.
            return hyperlink.getTarget().equals("_blank")
                    && !hyperlink.isNoopenerAttribute()
                    && !hyperlink.isNoreferrerAttribute();
        }

        return false;
    }

    @Override
    public LinkDirection getDirection() {
        // Links are listed from the page that contains them toward the external destination.
        return LinkDirection.OUTLINKS;
    }

    @Override
    protected String getMessageKey() {
        return "tab.security.filter.unsafecrossorigin";
    }
}
