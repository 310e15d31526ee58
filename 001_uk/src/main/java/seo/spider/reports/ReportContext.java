/*
 * Holds what one report run needs: the crawl results, the DiffType that picks which crawl session
 * the report reads, an output location, a progress listener and an export flag. getSpiderUrl,
 * getReportData and getFilteredItems all go through the results with that DiffType, which
 * DiffResolver converts where a CrawlDiffType is needed. As a result, these accessors all read the
 * same side of a comparison.
 */
package seo.spider.reports;

import java.io.File;
import java.util.Objects;

import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.parity.DiffResolver;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.savelocation.SaveLocation;

/**
 * Crawl reports need a context in which to execute.
 * This provides that context.
 */
public class ReportContext {

    private final CrawlSessionResults results;
    private final DiffType reportKey;
    private final SaveLocation outputStore;
    private final ReportVisitor progressListener;
    private final boolean export;

    protected ReportContext(CrawlSessionResults results, DiffType reportKey, SaveLocation outputStore,
                            ReportVisitor progressListener, boolean export) {
        // results and reportKey are required and fail at once with NullPointerException;
        // outputStore and progressListener are stored even when null.
        this.results = Objects.requireNonNull(results);
        this.reportKey = Objects.requireNonNull(reportKey);
        this.outputStore = outputStore;
        this.progressListener = progressListener;
        this.export = export;
    }

    /* General contextual access */

    public final File getOutputFile() {
        // Throws NullPointerException when the context was built without an output store.
        return outputStore.getFile();
    }

    public final SaveLocation getOutputStore() {
        return outputStore;
    }

    public final ReportVisitor getProgressListener() {
        return progressListener;
    }

    public final CrawlSessionResults getResults() {
        return results;
    }

    public AbstractLink getSpiderUrl(String url) {
        // Not final, so a subclass can replace the lookup; by default the URL is resolved in the
        // session that reportKey selects.
        return results.getData(url, reportKey);
    }

    public final CrawlSession getReportData() {
        return results.getSession(reportKey);
    }

    public final UrlListView getFilteredItems(int segmentId, SeoElementFilterKey filterKey) {
        return results.getFilterResult(segmentId, DiffResolver.toSeoElementSide(reportKey), filterKey);
    }

    public final UrlListView getFilteredItems(SeoElementFilterKey filterKey) {
        // Passes the result set's segment count where the other overload takes a segment id.
        return results.getFilterResult(results.getSegmentCount(), DiffResolver.toSeoElementSide(reportKey), filterKey);
    }

    public final DiffType getReportKey() {
        return reportKey;
    }

    public final CrawlDiffType getSeoElements() {
        return DiffResolver.toSeoElementSide(reportKey);
    }

    public final boolean hasActiveFilter() {
        // Reads the segments config of the report's own session, whereas hasSegments reads the
        // spider config of the results.
        return getReportData().getConfig().getSegmentsConfig().hasSegments();
    }

    /* Crawl Data Accessors */

    public final boolean hasLinkData() {
        // True when the crawl side picked by reportKey holds crawled URLs.
        return !getReportData().getUrlStore().getKnownUrls().isEmpty();
    }

    public final boolean hasSegments() {
        return results.getSpiderConfig().getSegmentsConfig().hasSegments();
    }

    /**
     * @return the exporting flag.
     */
    public final boolean isExport() {
        return export;
    }

}
