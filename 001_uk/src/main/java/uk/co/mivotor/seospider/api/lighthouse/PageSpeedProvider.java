/*
 * Adapts the local Lighthouse runner to the request manager used for PageSpeed metrics, queuing
 * one request per eligible page and handling one page per batch. buildRequests wraps a page, and
 * buildRequest runs Lighthouse for it with the configured strategy. dispatch turns the response
 * into metric values or an error entry and delivers either one to the callback. Concurrency comes
 * from a config-store key that setMaxConcurrency writes and pendingCount reads, and the start time
 * is a fixed 750 ms. setCallback has to be called before any dispatch, since both success and
 * failure deliver through callback.
 */
package uk.co.mivotor.seospider.api.lighthouse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.config.ConfigStore;
import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsManager;
import seo.spider.results.UnprocessableReason;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.api.outcome.RequestManager;
import uk.co.mivotor.seospider.api.outcome.RequestStatus;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedApi;
import uk.co.mivotor.seospider.api.pagespeed.FontResultCounter;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.ResponseTooLargeException;
import uk.co.mivotor.seospider.filters.PageSpeedFilter;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.ValidationResult;

public class PageSpeedProvider implements RequestManager, PageSpeedApi {
    private static final Logger LOGGER = LogManager.getLogger(PageSpeedProvider.class);
    private static final int DEFAULT_CONCURRENCY = 80;
    private static final int DEFAULT_DELAY_MS = 750;

    private final SpiderConfig config;
    private final Supplier<Normaliser> normaliserSupplier;
    private ApiCallback callback;
    private final LighthouseRunner runner;
    /**
     * Key in the internal URL settings store; when it is absent, pendingCount falls back to 5.
     */
    private static final String CONCURRENCY_KEY = "PSI.concurrent_local_requests";
    private final ConfigStore configStore;

    public PageSpeedProvider(AppDirs appDirs, SpiderConfig config, Supplier<Normaliser> normaliserSupplier) {
        this.config = config;
        this.configStore = config.getInternalUrlSettings();
        this.normaliserSupplier = normaliserSupplier;
        this.runner = new LighthouseRunner(appDirs);
    }

    @Override
    public final ValidationResult validate(String apiKey) {
        // locally executed, no api key
        return ValidationResult.valid();
    }

    @Override
    public final int pendingCount() {
        return configStore.getInt(CONCURRENCY_KEY, 5);
    }

    @Override
    public final boolean shouldQueueRequest(ApiRequestUrl request) {
        // Every request built for a queued page is accepted.
        return true;
    }

    @Override
    public final boolean shouldQueueAll(List<AbstractLink> allLinks) {
        // Returning false means no list of links is queued in bulk.
        return false;
    }

    @Override
    public final long getStartTime() {
        return DEFAULT_DELAY_MS;
    }

    @Override
    public final boolean shouldQueuePage(AbstractLink record) {
        // A page qualifies only if the results manager gives no exclusion reason for it and the
        // PageSpeed filter deems it eligible.
        return ResultsManager.getExclusionReason(record) == UnprocessableReason.NONE
                && PageSpeedFilter.isEligible(record);
    }

    @Override
    public final ApiProvider getTracker() {
        return API.API_PAGE_SPEED;
    }

    @Override
    public final int getBatchSize() {
        // One page per batch, which is why buildRequest and dispatch read only the first request.
        return 1;
    }

    @Override
    public final void setCallback(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public final List<ApiRequestUrl> buildRequests(AbstractLink record) {
        return List.of(new ApiRequestUrl(record));
    }

    @Override
    public final void beginBatch() {
        // no-op
    }

    @Override
    public final ApiResponse buildRequest(List<ApiRequestUrl> requestUrls) {
        // Blocks until the audit finishes or hits the runner's 90 second limit; errors come back
        // as an ApiResponse rather than as exceptions.
        return runner.run(requestUrls.getFirst().url(), config.getPageSpeedConfig().getStrategy());
    }

    @Override
    public final RequestStatus dispatch(List<ApiRequestUrl> requestUrls, ApiResponse result) {
        AbstractLink record = requestUrls.getFirst().url();
        boolean success;
        String url = record.getUrl();
        // When isRetryable is true, the Lighthouse report is read from the error-message field;
        // otherwise the status message is reported as the failure.
        if (result.isRetryable()) {
            Optional<LighthouseResult> lh = FontResultCounter.parseLighthouseReport(result.getErrorMessage());
            if (lh.isPresent()) {
                try {
                    List<ApiResults> allResults = new ArrayList<>();
                    ApiMetrics metrics = new ApiMetrics(normaliserSupplier.get());
                    metrics.initDefaults();

                    Set<PageSpeedMetricsItem> configureMetrics = config.getPageSpeedConfig().getMetrics();
                    // Adding JSON_RESPONSE means that metric is extracted every time, in addition
                    // to those configured.
                    configureMetrics.add(PageSpeedMetricsItem.JSON_RESPONSE);
                    for(var metric: configureMetrics) {
                        // bring lh results into psi response to re-use the metrics
                        String key = metric.getFieldName();
                        PageSpeedResponse response = new PageSpeedResponse();
                        response.setLighthouseResult(lh.get());
                        Object value = metric.extractValue(response);
                        // Null values are skipped, leaving that metric as initDefaults left it.
                        if (value != null) {
                            // The value class must equal the metric source's class exactly; a
                            // mismatch such as Integer for Long raises an AssertionError that
                            // escapes this method, since only ResponseTooLargeException is caught.
                            if (value.getClass().equals(metric.getMetricSource().getValueClass())) {
                                metrics.put(key, value);
                            } else {
                                String msg = "Lighthouse metric type mismatch for metric " + metric + ". Expected " + metric.getMetricSource().getValueClass() + " but was " + value.getClass() + ". Data '" + value + "'";
                               LOGGER.fatal(() -> msg);
                               throw new AssertionError(msg);
                            }
                        }
                    }
                    allResults.add(new ApiResults(url, metrics));
                    // All metrics for the page go to the callback as a single list entry keyed by
                    // its URL.
                    callback.deliverList(allResults);
                    success = true;
                } catch (ResponseTooLargeException e) {
                    success = false;
                    // The message carries the reported size and the URL.
                    reportFailure(url, Messages.translate("api.response_too_large", e.getSize(), url));
                }
            } else {
                LOGGER.error("Lighthouse request error, no data found in response for url: {}", url);
                success = false;
                reportFailure(url, Messages.translate("api.no_data_in_response"));
            }
        } else {
            success = false;
            reportFailure(url, result.getStatusMessage());
        }

        // success is true only when metrics were delivered.
        return RequestStatus.of(success);
    }

    @Override
    public final void endBatch() {
        // no-op
    }

    @Override
    public final void markCancelled(AbstractLink data) {
        // no-op
    }

    @Override
    public final void markQueued(AbstractLink data) {
        // no-op
    }

    @Override
    public final void markAll(Collection<AbstractLink> allLinks) {
        // no-op
    }

    @Override
    public final void reset() {
        // Clears the static Node and Chrome pools shared by every LighthouseRunner, not just this
        // provider's.
        LighthouseRunner.shutdown();
    }

    public final void setMaxConcurrency(int value) {
        // Takes effect through pendingCount, which reads the same key.
        configStore.setInt(CONCURRENCY_KEY, value);
    }

    /**
     * Failures still produce a result for the URL: an ApiMetrics carrying the error, delivered
     * with the message as its name.
     */
    private void reportFailure(String url, String msg) {
        LOGGER.warn("Lighthouse metricsRequestFailure: {}", msg);
        List<ApiResults> result = new ArrayList<>();
        ApiMetrics metrics = new ApiMetrics(normaliserSupplier.get());
        metrics.setError(msg);
        result.add(new ApiResults(url, metrics));
        callback.deliverListWithName(result, msg);
    }
}
