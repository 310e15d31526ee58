/*
 * Turns one results object into a JSON overview that sets a DIFF_CURRENT crawl against a
 * DIFF_PREVIOUS one and writes it to a file. The static export method is the only entry point. It
 * gathers crawl metadata from the current side, six summary count groups, per-element filter
 * counts, depth counts and response time buckets, then assembles a CrawlOverviewReport. That
 * report is written pretty-printed with null fields left out. The private instance only carries
 * the results and the site name between these steps, and any exception is rethrown unchanged.
 */
package uk.co.mivotor.seospider.mcp.tools.export;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import seo.spider.g.id1897366314;
import seo.spider.results.DepthStats$Category;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.ui.crawloverview.id1079895098;
import uk.co.mivotor.ui.crawloverview.id1896960423;
import uk.co.mivotor.ui.crawloverview.id27564737;
import uk.co.mivotor.ui.crawloverview.id799650161;

final class DiffOverviewReportJsonExporter {

    private final seo.spider.results.id487602255 results;
    /**
     * Stays null when no crawl info is present; the NON_NULL mapper setting then leaves it out of
     * the JSON.
     */
    private String siteCrawled;

    /**
     * Private, so instances exist only inside export.
     */
    private DiffOverviewReportJsonExporter(final seo.spider.results.id487602255 results) {
        this.results = results;
    }

    static void export(
            final seo.spider.results.id487602255 results,
            final Path reportFile) {
        try {
            final DiffOverviewReportJsonExporter exporter =
                    new DiffOverviewReportJsonExporter(results);

            // ifPresent means an absent value leaves siteCrawled null instead of failing.
            exporter.results.id281146822(seo.spider.results.id1840409942.DIFF_CURRENT)
                    .id1896960423()
                    .ifPresent(crawlInfo -> exporter.siteCrawled = crawlInfo.id1943073927());

            final seo.spider.results.id814175767 currentResults =
                    exporter.results.id281146822(seo.spider.results.id1840409942.DIFF_CURRENT);

            // Date and time come from the same id70533838() value, formatted by two different
            // id1897366314 methods.
            final String startDate = id1897366314.id(
                    currentResults.id799650161().id70533838());

            final String startTime = id1897366314.id281146822(
                    currentResults.id799650161().id70533838());

            final CrawlMetadata crawlMetadata = new CrawlMetadata(
                    exporter.siteCrawled, startDate, startTime);

            // Arguments are positional; each counter is built over the same results, and their
            // order must match the Summary components.
            final Summary summary = new Summary(
                    toUrlCounts(new id27564737(exporter.results)),
                    toUrlCounts(new uk.co.mivotor.ui.crawloverview.id2116355516(exporter.results)),
                    toUrlCounts(new uk.co.mivotor.ui.crawloverview.id1246092296(exporter.results)),
                    toUrlCounts(new id1079895098(exporter.results)),
                    toUrlCounts(new id799650161(exporter.results)),
                    toUrlCounts(new uk.co.mivotor.ui.crawloverview.id1229066359(exporter.results)));

            final List<DiffOverviewReportJsonExporter$SeoElementFilterCounts> elements = new ArrayList<>();
            for (final seo.spider.seoelements.id1840409942 seoElement :
                    exporter.results.id418568783()) {
                // Elements failing this check, called with a null argument, are left out of the
                // report entirely.
                if (!seoElement.id281146822((uk.co.mivotor.seospider.api.id105195538) null)) {
                    continue;
                }

                final List<DiffOverviewReportJsonExporter$SeoElementFilterCounts> counts =
                        new ArrayList<>();
                final Set<String> filters =
                        id1246092296
                                .id281146822(seoElement);

                for (final String filter : filters) {
                    final List<DiffOverviewReportJsonExporter$FilterCount> filterCounts = new ArrayList<>();
                    // Keeps the keys whose group equals the current filter, then drops any key for
                    // which id1909831410 returns true.
                    final List<SeoElementFilterKey> filterKeys = seoElement
                            .id105195538()
                            .stream()
                            .filter(fk -> seoElement.id(fk).equals(filter))
                            .filter(fk -> !seoElement.id1909831410(fk))
                            .toList();

                    for (final SeoElementFilterKey filterKey : filterKeys) {
                        final uk.co.mivotor.ui.crawloverview.id814175767 counts1 =
                                id1896960423
                                        .id281146822(seoElement, filterKey);

                        // The nine values are passed in a fixed order that must match the
                        // FilterCount constructor.
                        final DiffOverviewReportJsonExporter$FilterCount filterCount = new DiffOverviewReportJsonExporter$FilterCount(
                                counts1.id281146822(),
                                counts1.id1840409942(),
                                counts1.id722251721(),
                                counts1.id1657863171(),
                                counts1.id1186783002(),
                                counts1.id1908791573(),
                                counts1.id70533838(),
                                counts1.id1521968436(),
                                counts1.id258275968());

                        // Rows where both sides are zero are dropped: current 0 with previous 4 is
                        // kept, 0 with 0 is not.
                        if (filterCount.currentUrls > 0 || filterCount.previousUrls > 0) {
                            filterCounts.add(filterCount);
                        }
                    }

                    // Element name "A" with filter "B" gives the label "A (B)".
                    final String label = seoElement.id281146822() +
                            " (" + filter +  ")";

                    counts.add(new DiffOverviewReportJsonExporter$SeoElementFilterCounts(label, filterCounts));
                }

                // Groups with no remaining rows are skipped, so an element whose filters are all
                // zero adds nothing to seoElements.
                for (final DiffOverviewReportJsonExporter$SeoElementFilterCounts counts1 : counts) {
                    if (!counts1.filterCounts.isEmpty()) {
                        elements.add(counts1);
                    }
                }
            }

            final SeoElements seoElements = new SeoElements(elements);

            final List<DiffOverviewReportJsonExporter$DepthStat> depthStats1 = new ArrayList<>();

            // Both depth lists are read with argument 1 and the SUCCESS category and are indexed
            // by depth.
            final List<Integer> currentDepths = exporter.results.id281146822(
                            seo.spider.results.id1840409942.DIFF_CURRENT)
                    .id105195538()
                    .id1909831410(1)
                    .id281146822(DepthStats$Category.SUCCESS);

            final List<Integer> previousDepths = exporter.results.id281146822(
                            seo.spider.results.id1840409942.DIFF_PREVIOUS)
                    .id105195538()
                    .id1909831410(1)
                    .id281146822(DepthStats$Category.SUCCESS);

            // Covers indexes 0 to 10, and index 10 is labelled "10+".
            for (int i = 0; i < 11; i++) {
                String depth = String.valueOf(i);

                if (i == 10) {
                    depth += "+";
                }

                // Null entries count as 0.
                final int currentCount = currentDepths.get(i) != null
                        ? currentDepths.get(i) : 0;

                final int previousCount = previousDepths.get(i) != null
                        ? previousDepths.get(i) : 0;

                // Stops at the first depth where both sides are zero. Counts 5/3, 2/0, 0/0, 1/1
                // give entries only for depths 0 and 1.
                if (currentCount == 0 && previousCount == 0) {
                    break;
                }

                depthStats1.add(new DiffOverviewReportJsonExporter$DepthStat(depth, currentCount, previousCount));
            }

            final DepthStats depthStats = new DepthStats(depthStats1);

            final List<DiffOverviewReportJsonExporter$Bucket> buckets = new ArrayList<>();

            final uk.co.mivotor.seospider.P.id1908791573 currentRtStats =
                    exporter.results.id281146822(
                            seo.spider.results.id1840409942.DIFF_CURRENT)
                    .id105195538();

            final uk.co.mivotor.seospider.P.id1908791573 previousRtStats =
                    exporter.results.id281146822(
                            seo.spider.results.id1840409942.DIFF_PREVIOUS)
                    .id105195538();

            final uk.co.mivotor.seospider.P.id1840409942 currentRtBuckets =
                    currentRtStats
                            .id281146822(1);

            final uk.co.mivotor.seospider.P.id1840409942 previousRtBuckets =
                    previousRtStats
                            .id281146822(1);

            final List<Integer> currentRtBucketValues =
                    currentRtBuckets.id281146822();

            final List<Integer> previousRtBucketValues =
                    previousRtBuckets.id281146822();

            // Iterates up to the longer of the two bucket lists.
            final int bucketsCount = Math.max(
                    currentRtBucketValues.size(),
                    previousRtBucketValues.size());

            for (int i = 0; i < bucketsCount; i++) {
                final int currentCount = currentRtBucketValues.get(i) != null
                        ? currentRtBucketValues.get(i) : 0;

                final int previousCount = previousRtBucketValues.get(i) != null
                        ? previousRtBucketValues.get(i) : 0;

                // As with depths, the first bucket that is zero on both sides ends the list.
                if (currentCount == 0 && previousCount == 0) {
                    break;
                }

                // Buckets are numbered from 1, so index 0 becomes bucket 1.
                buckets.add(new DiffOverviewReportJsonExporter$Bucket(i + 1, currentCount, previousCount));
            }

            final ResponseTimes responseTimes = new ResponseTimes(buckets);

            final CrawlOverviewReport crawlOverviewReport =
                    new CrawlOverviewReport(
                            crawlMetadata,
                            summary,
                            seoElements,
                            depthStats,
                            responseTimes);

            // NON_NULL omits null fields, such as a missing siteCrawled, rather than writing them
            // as null.
            final ObjectMapper mapper = new ObjectMapper()
                    .setDefaultPropertyInclusion(JsonInclude.Include.NON_NULL);
            // Files.writeString creates the file or truncates an existing one and writes UTF-8.
            Files.writeString(reportFile, mapper.writerWithDefaultPrettyPrinter().writeValueAsString(crawlOverviewReport));
        } catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Copies the nine getter values in a fixed order into UrlCounts; that order must match the
     * record's constructor.
     */
    private static DiffOverviewReportJsonExporter$UrlCounts toUrlCounts(final uk.co.mivotor.ui.crawloverview.id722251721 counts) {
        return new DiffOverviewReportJsonExporter$UrlCounts(
                counts.id281146822(),
                counts.id1840409942(),
                counts.id722251721(),
                counts.id1657863171(),
                counts.id1186783002(),
                counts.id1908791573(),
                counts.id70533838(),
                counts.id1521968436(),
                counts.id258275968());
    }

    // Rethrows any exception, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // T is inferred as RuntimeException, and the erased cast rethrows the original throwable
        // as is.
        throw (T) thrown;
    }
}
