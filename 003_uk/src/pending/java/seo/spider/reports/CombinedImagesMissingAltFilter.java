package seo.spider.reports;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.ImageFilterKeys;
import seo.spider.seoelements.MissingAltTextFilter;
import seo.spider.seoelements.MissingAltTextFilter2;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.parity.ParityUtils;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.utils.CollectionUtils2;

@SuppressWarnings("unused")
public final class CombinedImagesMissingAltFilter extends AbstractReport {
    public CombinedImagesMissingAltFilter() {
        super(
                null,
                EnumSet.of(InlinkRecord.SOURCE,
                        InlinkRecord.SOURCE_SEGMENTS,
                        InlinkRecord.DESTINATION,
                        InlinkRecord.DESTINATION_SEGMENTS,
                        InlinkRecord.ALT_TEXT
                ),
                EnumSet.of(LinkReportType.IMAGE)
        );
    }

    @Override
    protected final String getTitleKey() {
        return "report.combined_images_missing_alt.title";
    }

    /**
     * Both filters are queried, for missing alt attributes and for empty alt text, and the results
     * are merged into one list, so an image in both groups may be reported through either key.
     */
    @Override
    public final List<AbstractLink> findMatches(final CrawlSessionResults results,
                                                         final DiffType storage,
                                                         final InterruptibleCheck action) {
        final List<AbstractLink> missingAlt = fetchElements(ImageFilterKeys.IMG_MISSING_ALT, results, storage);
        final List<AbstractLink> missingAltText = fetchElements(ImageFilterKeys.IMG_MISSING_ALT_TEXT, results, storage);

        return CollectionUtils2.merge(missingAlt, missingAltText);
    }

    /**
     * Only image links can match; any other link type always returns false.
     */
    @Override
    public final boolean matches(final CrawlSessionResults results, final DiffType storage, final Link element) {
        boolean matches = false;

        if (element instanceof ImageLink) {
            final ImageLink image = (ImageLink) element;
            // Either condition is enough, which mirrors the two filters merged in findMatches.
            matches = MissingAltTextFilter2.isMissingAltText(image) || MissingAltTextFilter.isMissingAltText(image);
        }

        return matches;
    }

    @Override
    public final LinkDirection getDirection() {
        return LinkDirection.INLINKS;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    /**
     * The query runs against the side of the comparison that the storage type maps to, using the
     * current config version. The list is wrapped so callers cannot change it.
     */
    private static List<AbstractLink> fetchElements(final SeoElementFilterKey key,
                                                             final CrawlSessionResults results,
                                                             final DiffType storage) {
        final List<AbstractLink> elements = results.getFilterResult(results.getSegmentCount(),
                ParityUtils.toDiffSide(storage),
                key)
                .getMatches();

        return Collections.unmodifiableList(elements);
    }
}
