/*
 * Captures a one-time snapshot of a crawl session for a notification email: a display name, the
 * spider mode, start URLs, the completed URL count, the average duration, the paused state and the
 * issue, warning and opportunity counts. The private constructor reads every value, and callers
 * reach it through of, so the getters return stored values rather than querying the session again.
 * load and loadWith pass this summary and the retained results to EmailMessageFactory; loadWith
 * also passes an attachment.
 */
package uk.co.mivotor.seospider.summary;

import java.io.IOException;

import seo.spider.config.StorageMode;
import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.spider.SpiderStartData;
import seo.spider.time.StopWatchResult;
import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.dispatch.FilterResultsModel;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.seospider.email.AttachmentInfo;
import uk.co.mivotor.seospider.email.EmailMessage;
import uk.co.mivotor.seospider.email.EmailMessageFactory;
import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.seospider.project.CrawlStatus;
import uk.co.mivotor.seospider.project.ProjectKey2;

public final class CrawlSummary implements ReportSource {

    /**
     * Kept only so that load and loadWith can hand it to EmailMessageFactory alongside this
     * summary.
     */
    private final CrawlSessionResults crawlResults;

    private final String firstUrl;
    private final SpiderMode mode;
    private final String startUrls;
    private final int urlCount;
    private final StopWatchResult duration;
    private final boolean paused;
    private final IssueCounts issueCounts;

    private CrawlSummary(CrawlSessionResults crawlResults, DiffType diffType) {
        this.crawlResults = crawlResults;
        CrawlSession session = crawlResults.getSession(diffType);
        StorageMode storageMode = crawlResults.getSpiderConfig().getExcludeConfig().getLiveStorageConfig().getStorageMode();
        // The first pending URL is the default display name; it is read in every storage mode and
        // is then replaced when storage is DB.
        String url = session.getPendingUrls().getFirst().getEncodedUrl();
        if (storageMode == StorageMode.DB) {
            // In DB storage the name stored for this crawl id is shown instead of the URL.
            ProjectKey2 pk2 = ProjectKey2.load(session.getCrawlId());
            url = pk2.getName();
        }

        this.firstUrl = url;

        this.mode = session.getConfig().getSpiderMode();

        this.startUrls = SpiderStartData.describeUrls(session.getPendingUrls());
        this.urlCount = session.getCrawlController().doneCount();
        this.duration = session.getPerformanceMonitor().getAverageResult();
        // True only for the exact PAUSED status; any other status gives false.
        this.paused = session.getStorage().getStatus() == CrawlStatus.PAUSED;
        // The try block closes the LimitsManager once the three counts are taken, so issueCounts
        // has to be assigned inside it.
        try (LimitsManager m = LimitsManager.createSynchronous(crawlResults)) {
            FilterResultsModel model = m.limitsFor(diffType);
            // All three counts query the same model with the same first argument and differ only
            // by IssueType.
            int issues = model.countByType(1, IssueType.ISSUE);
            int warnings = model.countByType(1, IssueType.WARNING);
            int opportunities = model.countByType(1, IssueType.OPPORTUNITY);
            this.issueCounts = new IssueCounts(issues, warnings, opportunities);
        }
    }

    public static CrawlSummary of(CrawlSessionResults crawlResults, DiffType diffType) {
        return new CrawlSummary(crawlResults, diffType);
    }

    public final String getFirstUrl() {
        return firstUrl;
    }

    public final boolean isPaused() {
        return paused;
    }

    public final SpiderMode getMode() {
        return mode;
    }

    public final String getStartUrls() {
        return startUrls;
    }

    public final int getUrlCount() {
        return urlCount;
    }

    public final StopWatchResult getDuration() {
        return duration;
    }

    public final IssueCounts getIssueCounts() {
        return issueCounts;
    }

    @Override
    public final EmailMessage load() throws IOException {
        return EmailMessageFactory.createMessage(this, crawlResults);
    }

    @Override
    public final EmailMessage loadWith(AttachmentInfo attachment) throws IOException {
        return EmailMessageFactory.createMessage(this, crawlResults, attachment);
    }
}
