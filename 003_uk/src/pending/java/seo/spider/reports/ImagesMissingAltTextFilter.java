package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.MissingAltTextFilter2;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.Link;

/**
 * Matches image links with no alt text, shown as inlinks on the image report.
 */
public final class ImagesMissingAltTextFilter extends ColumnFilter {

    public ImagesMissingAltTextFilter() {
        super(SeoElementFilterKey.IMAGES_MISSING_ALT_TEXT,
            EnumSet.of(InlinkRecord.SOURCE, InlinkRecord.SOURCE_SEGMENTS,
                InlinkRecord.DESTINATION, InlinkRecord.DESTINATION_SEGMENTS, InlinkRecord.ALT_TEXT),
            EnumSet.of(LinkReportType.IMAGE));
    }

    @Override
    public final boolean matches(final CrawlSessionResults results, final DiffType type,
            final Link link) {
        // Links that are not images never match, so the cast is guarded.
        return link instanceof ImageLink && MissingAltTextFilter2.isMissingAltText((ImageLink) link);
    }

    @Override
    protected final String getTitleKey() {
        return "report.images_missing_alt_text.title";
    }

    @Override
    public final LinkDirection getDirection() {
        return LinkDirection.INLINKS;
    }
}
