package seo.spider.ui;

import java.util.function.Function;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.parity.ParityUtils;
import uk.co.mivotor.utils.utils.SizeUnit;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

/**
 * Detail views for crawl diff data.
 */
public enum CrawlDiffDetail implements SizeUnit {

    /**
     * Keeps the current data; the results storage follows the row type.
     */
    AUTO(Messages.translate("crawldiff.details_diff.auto"),
            Messages.translate("crawldiff.details_diff.auto.description"),
            (current, results) -> current,
            CrawlDiffType::getResults),

    /**
     * Display values from the current crawl.
     */
    CURRENT(Messages.translate("crawldiff.details_diff.current"),
            Messages.translate("crawldiff.details_diff.current.description"),
            (current, results) -> ParityUtils.toCurrentEntry(results.getElementView(), current),
            base -> DiffType.DIFF_CURRENT),

    /**
     * Display values from the previous crawl.
     */
    PREVIOUS(Messages.translate("crawldiff.details_diff.previous"),
            Messages.translate("crawldiff.details_diff.previous.description"),
            (current, results) -> ParityUtils.toPreviousEntry(results.getElementView(), current),
            base -> DiffType.DIFF_PREVIOUS),

    /**
     * Compare the crawls, keeping the current data.
     */
    DIFF(Messages.translate("crawldiff.details_diff.compare"),
            Messages.translate("crawldiff.details_diff.compare.description"),
            (current, results) -> current,
            base -> DiffType.DIFF_CURRENT);

    /**
     * AUTO keeps the current data and lets the row type choose the storage.
     */
    public static final CrawlDiffDetail DEFAULT = AUTO;

    private final String title;
    private final String description;
    /**
     * Maps the current crawl data and the results manager to the data shown for this detail view.
     */
    private final DiffComparator comparator;
    /**
     * Chooses the crawl storage for a row type; only AUTO depends on the row, the others always
     * give a fixed diff storage.
     */
    private final Function<CrawlDiffType, DiffType> diffMapper;

    CrawlDiffDetail(String title, String description, DiffComparator comparator, Function<CrawlDiffType, DiffType> base) {
        this.title = title;
        this.description = description;
        this.comparator = comparator;
        this.diffMapper = base;
    }

    public final String getDescription() {
        return description;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final String getDevName() {
        return name();
    }

    /**
     * Apply comparison according to this detail view.
     *
     * @param currentData the data from the current crawl.
     * @param results     the subject results manager.
     * @return AbstractCacheableData corresponding to the current data and this view.
     */
    public final AbstractLink applyComparison(AbstractLink currentData,
                                                       CrawlSessionResults results) {
        // AUTO and DIFF return the data they are given; CURRENT and PREVIOUS convert it through
        // the results' element view.
        return comparator.get(currentData, results);
    }

    public final DiffType mapToResult(CrawlDiffType linked) {
        return diffMapper.apply(linked);
    }
}
