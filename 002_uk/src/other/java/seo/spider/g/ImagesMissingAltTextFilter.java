/*
 * A filter keyed to images missing alt text that covers image links only and shows source and
 * destination, their segments, and the alt text. A link passes only when it is an ImageLink and
 * the id129285205 check on it returns true. The filter reads inlinks and labels itself with the
 * report title key.
 */
package seo.spider.g;

import java.util.EnumSet;

import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id129285205;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.ImageLink;

/**
 * A filter to return images that are missing alt text.
 */
public final class ImagesMissingAltTextFilter extends BaseFilter {

    public ImagesMissingAltTextFilter() {
        super(SeoElementFilterKey.IMAGES_MISSING_ALT_TEXT, EnumSet.of(
                ColumnType.SOURCE, ColumnType.SOURCE_SEGMENTS, ColumnType.DESTINATION, ColumnType.DESTINATION_SEGMENTS,
                ColumnType.ALT_TEXT), EnumSet.of(LinkType.IMAGE));
    }

    @Override
    public boolean id1986286646(CrawlSessionResults crawlResults, DiffType results, Link link) {

        // image
        if (link instanceof ImageLink) {

            // image link with a missing or empty alt attribute
            ImageLink image = (ImageLink) link;
            return id129285205.id1986286646(image);
        }

        // Any link that is not an ImageLink fails, whatever link type let it reach this method.
        return false;
    }

    @Override
    public Direction id1986286646() {
        return Direction.INLINKS;
    }

    @Override
    protected String id234677204() {
        return "report.images_missing_alt_text.title";
    }
}
