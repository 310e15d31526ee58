package seo.spider.export;

import java.util.EnumSet;

import seo.spider.reports.AbstractLinkFilter;
import seo.spider.reports.ElementType2;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.MissingAltTextFilter2;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.Link;

/**
 * Matches image links with no alt text, shown as inlinks on the image report.
 */
public final class ImagesAltFilter extends AbstractLinkFilter {

    public ImagesAltFilter() {
        super(SeoElementFilterKey.IMAGES_MISSING_ALT_TEXT,
            EnumSet.of(ElementType2.SOURCE, ElementType2.SOURCE_SEGMENTS,
                ElementType2.DESTINATION, ElementType2.DESTINATION_SEGMENTS, ElementType2.ALT_TEXT));
    }

    /**
     * The result rests on the link alone; results and diff type are ignored, so every diff type
     * gives the same answer.
     */
    @Override
    public final boolean matches(final CrawlSessionResults results, final DiffType type,
            final Link link) {
        // Links that are not images never match, so the cast is guarded.
        return link instanceof ImageLink && MissingAltTextFilter2.isMissingAltText((ImageLink) link);
    }

    @Override
    protected final String getMessageKey() {
        return "report.images_missing_alt_text.title";
    }
}
