/*
 * Reports image links that have no alt text, under the missing-alt filter, with columns for
 * source, destination, their segments and the alt text.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.MissingAltTextFilter;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.Link;

public final class ImagesMissingAltReport extends AbstractLinkFilter {
    public ImagesMissingAltReport() {
        super(SeoElementFilterKey.IMAGES_MISSING_ALT_ATTRIBUTE, EnumSet.of(ElementType2.SOURCE, ElementType2.SOURCE_SEGMENTS, ElementType2.DESTINATION, ElementType2.DESTINATION_SEGMENTS, ElementType2.ALT_TEXT));
    }

    @Override
    public final boolean matches(CrawlSessionResults results, DiffType diffType, Link link) {
        boolean result = false;
        // Only ImageLink instances can match; any other link, including null, gives false without
        // running the alt-text check.
        if (link instanceof ImageLink) {
            ImageLink imageLink = (ImageLink) link;
            result = MissingAltTextFilter.isMissingAltText(imageLink);
        }

        return result;
    }

    @Override
    protected final String getMessageKey() {
        return "report.images_missing_alt_attribute.title";
    }
}
