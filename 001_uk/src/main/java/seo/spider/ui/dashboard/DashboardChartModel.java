package seo.spider.ui.dashboard;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.function.IntSupplier;
import java.util.function.Predicate;

import seo.spider.results.CrawlContext;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.ChartType;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.dashboard.model.IssueCountType;
import seo.spider.ui.dashboard.model.SummaryDataPoint;

import uk.co.mivotor.seospider.columns.ColumnVisibility;
import uk.co.mivotor.seospider.data.NonIndexableReason;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.stats.PercentageUtils;
import uk.co.mivotor.seospider.issues.Issue;
import uk.co.mivotor.seospider.issues.IssueDefinitions;
import uk.co.mivotor.ui.crawloverview.OverviewMetrics;

/**
 * Derives the dashboard's counts, percentages, segment breakdowns and
 * crawl-diff deltas from the crawl results at a crawl index supplied by an
 * {@link IntSupplier}.
 */
public final class DashboardChartModel {

    private final CrawlSessionResults results;
    private final CrawlContext counts;
    private final OverviewMetrics overview;
    private final IntSupplier indexSupplier;
    private final CrawlDiffType source;

    public DashboardChartModel(CrawlSessionResults results) {
        this.results = results;
        this.counts = results.getResultsView();
        this.overview = new OverviewMetrics(results);
        // The default index follows the context's limit each time it is read, not a value captured
        // here.
        this.indexSupplier = counts::getLimit;
        // Reads the current crawl by default.
        this.source = CrawlDiffType.CURRENT;
    }

    private DashboardChartModel(DashboardChartModel base, IntSupplier index,
                                CrawlDiffType source, OverviewMetrics overview) {
        this.results = base.results;
        this.counts = base.counts;
        this.overview = overview;
        this.indexSupplier = index;
        this.source = source;
    }

    /** A copy of this model reading the given crawl index. */
    public DashboardChartModel withIndex(IntSupplier index) {
        // An index of 0 falls back to the current limit.
        IntSupplier anchored = () -> { var idx = index.getAsInt(); return idx == 0 ? counts.getLimit() : idx; };
        // The overview metrics are rebuilt on the anchored index so point values and counts read
        // the same crawl index.
        return new DashboardChartModel(this, anchored, source, new OverviewMetrics(results, anchored));
    }

    public boolean isCrawlDiff() {
        return results.getSpiderConfig().getMode() == SpiderMode.CRAWL_DIFF;
    }

    /** The crawl side this model reads: the source's side in a crawl diff, the crawl otherwise. */
    private DiffType currentCrawl() {
        return isCrawlDiff() ? source.getDiffSide() : DiffType.CRAWL;
    }

    /** The previous crawl series of a crawl diff, or empty outside one. */
    private Optional<DashboardChartModel> previous() {
        // The previous series shares this model's index and overview but reads the PREVIOUS side
        // of the diff.
        return isCrawlDiff()
                ? Optional.of(new DashboardChartModel(this, indexSupplier, CrawlDiffType.PREVIOUS, overview))
                : Optional.empty();
    }

    /* << Summary point values >> */

    /** The value of a {@link SummaryDataPoint}: its diff value in a crawl diff,
     *  otherwise its value at this model's index. */
    public OptionalInt getPointValue(SummaryDataPoint point) {
        // A null point gives empty; in a crawl diff the diff value is used and the index is
        // ignored.
        return Optional.ofNullable(point)
                .map(p -> p.nodeIn(overview))
                .map(n -> isCrawlDiff() ? n.getDiff() : n.computeValue(getIndex()))
                .map(OptionalInt::of)
                .orElseGet(OptionalInt::empty);
    }

    /** The element for a tab, when there is one. */
    public Optional<AbstractSeoElement> findElement(SeoElementTab tab) {
        return Optional.ofNullable(results.getTab(tab));
    }

    /** {@code true} when the tab's element has a chart of some type. */
    public boolean hasElement(SeoElementTab tab) {
        // A tab with no element, or whose chart type is NONE, counts as having no element.
        return findElement(tab).map(e -> e.getChartConfig()).filter(c -> c.getType() != ChartType.NONE).isPresent();
    }

    /* << Element rows, counts and percentages >> */

    /** Affected-URL count for a key, {@code Optional.empty()} when the tab has
     *  no element. */
    public OptionalInt countFor(SeoElementFilterKey key) {
        return findElement(key.getTab())
                .map(e -> e.listFor(getIndex(), source, key))
                .map(urls -> OptionalInt.of(urls.size()))
                .orElseGet(OptionalInt::empty);
    }

    /** Sum of affected-URL counts over a set of keys, empty when there are no
     *  keys or any key can't be counted. */
    public OptionalInt sumCounts(List<SeoElementFilterKey> keys) {
        var counts = keys.stream().map(this::countFor).toList();
        // One uncountable key makes the whole sum empty rather than a partial total.
        if (counts.isEmpty() || counts.stream().anyMatch(OptionalInt::isEmpty)) return OptionalInt.empty();
        return OptionalInt.of(counts.stream().mapToInt(OptionalInt::getAsInt).sum());
    }

    /* << Filter visibility >> */

    /** {@code true} when the crawl holds URLs and any of the keys still waits for crawl
     *  analysis, an {@code _ALL} key counting as waiting when any key of its tab is. */
    public boolean hasAnyFilter(List<SeoElementFilterKey> keys) {
        // A crawl without URLs has nothing waiting, whatever the keys.
        if (results.getSession(currentCrawl()).getUrlStore().getKnownUrls().isEmpty()) return false;
        // An _ALL key counts as waiting when any key of the same tab is.
        return keys.stream().anyMatch(k -> isVisible(k)
                || (k.name().endsWith("_ALL") && SeoElementFilterKey.allKeys().stream()
                .filter(v -> v.getTab() == k.getTab()).anyMatch(this::isVisible)));
    }

    /** Whether a key still waits for crawl analysis on the crawl side this model reads. */
    private boolean isVisible(SeoElementFilterKey key) {
        return ColumnVisibility.isEnabled(key, currentCrawl(), results);
    }

    /** Change in a row's total between the two series, empty outside a crawl diff. */
    public OptionalInt countDelta(List<SeoElementFilterKey> keys) {
        var current = sumCounts(keys);
        var previous = previous().map(p -> p.sumCounts(keys)).orElseGet(OptionalInt::empty);
        // Empty outside a crawl diff, since there is no previous series.
        return current.isPresent() && previous.isPresent()
                ? OptionalInt.of(current.getAsInt() - previous.getAsInt()) : OptionalInt.empty();
    }

    /** Share of the element key's count that the row's keys cover. */
    public OptionalDouble percentOf(List<SeoElementFilterKey> keys, SeoElementFilterKey elementKey) {
        var total = sumCounts(keys);
        var elementCount = countFor(elementKey);
        // A zero element count gives empty instead of dividing by zero; the result is a fraction,
        // so 30 of 120 gives 0.25.
        return total.isPresent() && elementCount.isPresent() && elementCount.getAsInt() > 0
                ? OptionalDouble.of((double) total.getAsInt() / elementCount.getAsInt()) : OptionalDouble.empty();
    }

    /** Change in the row's share between the two series, empty outside a crawl diff. */
    public OptionalDouble percentDelta(List<SeoElementFilterKey> keys, SeoElementFilterKey elementKey) {
        var current = percentOf(keys, elementKey);
        var previous = previous().map(p -> p.percentOf(keys, elementKey)).orElseGet(OptionalDouble::empty);
        return current.isPresent() && previous.isPresent()
                ? OptionalDouble.of(current.getAsDouble() - previous.getAsDouble()) : OptionalDouble.empty();
    }

    /** Issue rows whose key has a non-zero count in this series or, over a
     *  crawl diff, in the previous one. */
    public List<Issue> getRows() {
        var prev = previous();
        // Keeps a row that dropped to zero in this series but had occurrences in the previous one.
        return collectElements(k -> hasCount(k) || prev.filter(m -> m.hasCount(k)).isPresent());
    }

    /** Issues for every key enabled in the read crawl's config that matches the
     *  predicate, each carrying its occurrence count at this model's index. */
    private List<Issue> collectElements(Predicate<SeoElementFilterKey> predicate) {
        var config = results.getSession(currentCrawl()).getConfig();
        return IssueDefinitions.getAllKeys().stream()
                .filter(k -> IssueDefinitions.isEnabled(k, config))
                .filter(predicate)
                .map(k -> {
                    Issue issue = IssueDefinitions.createIssue(getIndex(), k, config);
                    // An uncountable key is shown with 0 occurrences.
                    issue.setOccurrences(countFor(k).orElse(0));
                    return issue;
                })
                .toList();
    }

    /** The issue's occurrences as a percentage of its element's row count, empty
     *  when the tab has no element. */
    public OptionalDouble percentOfRow(Issue issue) {
        var key = issue.getFilterKey();
        return findElement(key.getTab())
                .map(e -> e.getRowCount(getIndex(), source, key))
                .map(total -> OptionalDouble.of(PercentageUtils.percentage(
                        (double) issue.getOccurrences(), Math.max(issue.getOccurrences(), total))))
                .orElseGet(OptionalDouble::empty);
    }

    /** The row's occurrences paired with the previous series' count, empty
     *  outside a crawl diff. */
    public Optional<Range2> previousRow(Issue row) {
        // The previous count falls back to 0 when its tab has no element.
        return previous().map(pm -> new Range2(row.getOccurrences(), pm.countFor(row.getFilterKey()).orElse(0)));
    }

    /** Number of issues with occurrences whose type the count type includes. */
    public int countIssues(IssueCountType type) {
        // Only issues with a non-zero count are counted, then filtered by type.
        return (int) collectElements(this::hasCount).stream()
                .filter(issue -> type.includes(issue.getType()))
                .count();
    }

    /** Change from the previous series' issue count, empty outside a crawl diff. */
    public OptionalInt issueDelta(IssueCountType type) {
        return previous().map(pm -> OptionalInt.of(countIssues(type) - pm.countIssues(type)))
                .orElseGet(OptionalInt::empty);
    }

    /* << Crawl values >> */

    /** The point's crawl value, only in a crawl diff read at the current limit. */
    public OptionalInt pointCrawlValue(SummaryDataPoint point) {
        // Crawl values are only shown in a crawl diff read at the current limit; any other index
        // gives empty.
        if (isCrawlDiff() && getIndex() == counts.getLimit()) {
            return Optional.ofNullable(point)
                    .map(p -> p.nodeIn(overview).getCount())
                    .map(OptionalInt::of)
                    .orElseGet(OptionalInt::empty);
        }
        return OptionalInt.empty();
    }

    /* << Segments >> */

    public int getIndex() {
        return indexSupplier.getAsInt();
    }

    /** {@code true} when the results report unchanged segments and the index is 1. */
    public boolean isFirst() {
        // Only true when segments are reported unchanged and the index is exactly 1.
        return results.isSegmentsUnchanged() && getIndex() == 1;
    }

    /** Segments with a non-zero URL count for the key, sorted by segment name. */
    public List<SegmentCount> getSegments(SeoElementFilterKey key) {
        return results.getSpiderConfig().getSegmentsConfig().getSegments().stream()
                .map(s -> new SegmentCount(s,
                        findElement(key.getTab()).map(e -> e.listFor(s.getIdx(), source, key).size()).orElse(0)))
                .filter(seg -> seg.count() > 0)
                .sorted(Comparator.comparing(s -> s.segment().getName()))
                .toList();
    }

    /* << Non-indexable breakdown >> */

    private boolean hasCount(SeoElementFilterKey key) {
        return countFor(key).orElse(0) > 0;
    }

    /** URL count for a non-indexable reason at this model's index, read from the
     *  given side of a crawl diff or from the crawl otherwise. */
    public int countNonIndexable(NonIndexableReason reason, CrawlDiffType source) {
        // The parameter shadows the field, so the given side is read, not this model's source.
        var diff = isCrawlDiff() ? source.getDiffSide() : DiffType.CRAWL;
        return results.getSession(diff).getStats().getSegmentOverview(getIndex()).getCount(reason);
    }
}
