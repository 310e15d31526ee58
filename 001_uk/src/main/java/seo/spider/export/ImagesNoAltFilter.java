package seo.spider.export;

import java.util.EnumSet;
import java.util.List;

import org.apache.commons.collections4.ListUtils;

import seo.spider.reports.AbstractLinkFilter;
import seo.spider.reports.ElementType2;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.MissingAltTextFilter;
import seo.spider.seoelements.MissingAltTextFilter2;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.Link;

/**
 * Combined report of the missing alt attribute and missing alt text keys.
 */
@SuppressWarnings("unused")
public final class ImagesNoAltFilter extends AbstractLinkFilter {
    public ImagesNoAltFilter() {
        // There is no filter key of its own; getLinkList queries both keys instead.
        super(
                null,
                EnumSet.of(ElementType2.SOURCE,
                        ElementType2.SOURCE_SEGMENTS,
                        ElementType2.DESTINATION,
                        ElementType2.DESTINATION_SEGMENTS,
                        ElementType2.ALT_TEXT
                )
        );
    }

    @Override
    protected final String getMessageKey() {
        return "report.combined_images_missing_alt.title";
    }

    /**
     * Both filters are queried, for missing alt attributes and for empty alt text, and the results
     * are merged into one list, so an image in both groups may be reported through either key.
     */
    @Override
    protected final List<AbstractLink> getLinkList(final CrawlSessionResults results,
                                                   final DiffType storage) {
        // Attribute results come first in the merged list.
        final List<AbstractLink> missingAlt = queryLinks(SeoElementFilterKey.IMAGES_MISSING_ALT_ATTRIBUTE, results, storage);
        final List<AbstractLink> missingAltText = queryLinks(SeoElementFilterKey.IMAGES_MISSING_ALT_TEXT, results, storage);

        // union copies the first list and appends the second without removing duplicates, so a
        // link in both lists appears twice; the inputs stay unchanged.
        return ListUtils.union(missingAlt, missingAltText);
    }

    /**
     * Only image links can match; any other link type always returns false.
     */
    @Override
    public final boolean matches(final CrawlSessionResults results, final DiffType storage, final Link element) {
        // Results and storage play no part; the link alone decides.
        boolean matches = false;

        if (element instanceof ImageLink) {
            final ImageLink image = (ImageLink) element;
            // Either condition is enough, which mirrors the two filters merged in getLinkList.
            matches = MissingAltTextFilter2.isMissingAltText(image) || MissingAltTextFilter.isMissingAltText(image);
        }

        return matches;
    }
}
