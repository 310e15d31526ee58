/*
 * Builds the one-line display text for each crawl detail shown on the dashboard. The formatter
 * reads the CRAWL side of the results, its config and performance monitor, the API manager and a
 * supplied name. A formatted string replaces any value that comes out null, empty or
 * whitespace-only with the same dash placeholder.
 */
package seo.spider.ui.dashboard;

import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.reports.DateTimeFormatting;
import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.ui.dashboard.model.AuditDetail;

import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.PageRecord;

/**
 * Turns an {@link AuditDetail} into its display string, falling back to a
 * placeholder when the detail has no value.
 */
public final class CrawlDetailFormatter {

    /**
     * Serves both as the start URL when no pending record exists and as the fallback for any blank
     * value.
     */
    private static final String PLACEHOLDER = "-";
    private static final String SEPARATOR = ", ";

    /**
     * The session and its config are read from these results on every call.
     */
    private final CrawlSessionResults results;
    private final ApiManager apis;
    /** Supplies the crawl's display name. */
    private final Supplier<String> nameSupplier;

    public CrawlDetailFormatter(CrawlSessionResults results, ApiManager apis,
                                Supplier<String> nameSupplier) {
        this.results = results;
        this.apis = apis;
        this.nameSupplier = nameSupplier;
    }

    /** The display string for a detail, or a placeholder when it is blank. */
    public final String getDetailValue(AuditDetail detail) {
        // The session is dereferenced before the switch, so every detail, the name included, needs
        // the results to hold a CRAWL session.
        CrawlSession crawl = results.getSession(DiffType.CRAWL);
        SpiderConfigPersistableState config = crawl.getConfig();
        String value = switch (detail) {
            case CRAWL_NAME -> nameSupplier.get();
            // Takes the URL of the first pending record, or the placeholder when there is none.
            case START_URL -> crawl.findFirstPending().map(PageRecord::getUrl).orElse(PLACEHOLDER);
            case START_DATE -> DateTimeFormatting.formatDate(crawl.getPerformanceMonitor().getCrawlStartTime());
            case START_TIME -> DateTimeFormatting.formatTime(crawl.getPerformanceMonitor().getCrawlStartTime());
            case DURATION -> crawl.getPerformanceMonitor().getAverageResult().toHoursMinutesSeconds();
            case RENDERING -> config.getCrawlConfig().getCrawlerMode().getLocalizedName();
            case USER_AGENT -> config.getUserAgentConfig().getUserAgent();
            // Only connected APIs are listed: two connected providers named A and B give "A, B",
            // and none gives an empty string, which the return turns into the placeholder.
            case CONNECTED_APIS -> apis.getApis().stream()
                    .filter(ApiConnector::isConnected)
                    .map(c -> c.getProvider().getName())
                    .collect(Collectors.joining(SEPARATOR));
        };
        // defaultIfBlank covers null, empty and whitespace-only values alike.
        return StringUtils.defaultIfBlank(value, PLACEHOLDER);
    }
}
