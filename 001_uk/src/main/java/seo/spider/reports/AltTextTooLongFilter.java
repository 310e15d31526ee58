/*
 * Keeps image links whose alt text exceeds the configured maximum character count, exporting the
 * alt text and its length beside the source and destination columns.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.AltTextLengthFilter;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.Link;

public final class AltTextTooLongFilter extends AbstractLinkFilter {

    public AltTextTooLongFilter() {
        super(SeoElementFilterKey.IMAGES_ALT_TEXT_OVER_X_CHARACTERS,
                EnumSet.of(ElementType2.TYPE, ElementType2.SOURCE, ElementType2.SOURCE_SEGMENTS,
                        ElementType2.DESTINATION, ElementType2.DESTINATION_SEGMENTS,
                        ElementType2.ALT_TEXT, ElementType2.ALT_TEXT_LENGTH));
    }

    /**
     * Non-image links never match. The limit is read from the configuration of the session chosen
     * by diffType, so when crawls are compared each side is judged by its own limit.
     */
    @Override
    public boolean matches(CrawlSessionResults results, DiffType diffType, Link link) {
        if (link instanceof ImageLink imageLink) {
            return AltTextLengthFilter.isAltTextOverLimit(imageLink, results.getSession(diffType).getConfig().getFilterWatermarkConfig().getImageAltTextMaxCharacters());
        }
        return false;
    }

    @Override
    protected String getMessageKey() {
        return "report.alt_text_too_long.title";
    }
}
