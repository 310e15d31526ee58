/*
 * Filter over internal hyperlinks. It matches an anchor link when a helper check of the link's
 * anchor value against the configured non-descriptive anchor list returns true, and reports
 * outlinks as its direction. It declares itself not enabled.
 */
package seo.spider.g;

import seo.spider.reports.ElementFilterBase;
import seo.spider.reports.LinkDirection;
import seo.spider.reports.LinkType2;
import java.util.EnumSet;
import java.util.List;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Non-Descriptive Anchor Text Outlinks Filter : internal hyperlink outlinks whose anchor text is in the non-descriptive anchor text list.
 */
public final class NonDescriptiveAnchorTextOutlinksFilter extends ElementFilterBase {

    public NonDescriptiveAnchorTextOutlinksFilter() {
        super(SeoElementFilterKey.LINKS_NON_DESCRIPTIVE_ANCHOR_TEXT_OUTLINKS, EnumSet.of(LinkType2.INTERNAL_HYPERLINKS));
    }

    @Override
    public final boolean hasTab(final seo.spider.results.CrawlSessionResults allResults, final seo.spider.results.DiffType results,
            final uk.co.mivotor.seospider.data.Link element) {

        // Any element that is not an anchor link never matches.
        if (element instanceof uk.co.mivotor.seospider.data.AhrefLink) {
            final uk.co.mivotor.seospider.data.AhrefLink link = (uk.co.mivotor.seospider.data.AhrefLink) element;
            // get anchor text list
            final List<String> nonDescriptiveAnchor = allResults.getSpiderConfig().id2019801722().id1986286646();

            // The anchor list is read from the spider configuration on every call, so
            // configuration changes apply to later checks.
            return uk.co.mivotor.seospider.data.id1552810295.id1986286646(link.id995128248(), nonDescriptiveAnchor);
        }

        return false;
    }

    @Override
    public final LinkDirection hasTab() {
        return LinkDirection.OUTLINKS;
    }

    @Override
    protected final String id234677204() {
        return "tab.links.filter.non_descriptive_anchor_text_outlinks";
    }

    @Override
    public final boolean isEnabled() {
        // Always reports the filter as not enabled.
        return false;
    }

}
