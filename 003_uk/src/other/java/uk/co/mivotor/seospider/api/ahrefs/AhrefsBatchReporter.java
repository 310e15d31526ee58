/*
 * Sends crawled URLs to the Ahrefs batch analysis API and hands the returned metrics back to the
 * registered callbacks. For each URL, createRequests makes one request per configured option that
 * is not yet marked seen. submitBatch turns queued requests into targets and posts one batch that
 * selects the fields of all options together, then keeps that batch under the AiRequest it gets
 * back. processResult parses the response, maps each result index back to its target and then to
 * the originating request, and builds metrics for it, or reports the whole batch as failed.
 * Options are loaded by addUrls or reloadConfig; until then uniqueItems is empty and
 * createRequests returns nothing.
 */
package uk.co.mivotor.seospider.api.ahrefs;

import com.google.common.collect.HashBiMap;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsManager2;
import seo.spider.results.UnprocessableReason;
import uk.co.mivotor.seospider.filters.LinkMetricsElementFilter;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ahrefs.models.AhrefsOutput;
import uk.co.mivotor.seospider.api.ahrefs.models.batchanalysis.AhrefsBatchAnalysisRequest;
import uk.co.mivotor.seospider.api.ahrefs.models.batchanalysis.AhrefsBatchAnalysisRequestTarget;
import uk.co.mivotor.seospider.api.ahrefs.models.batchanalysis.AhrefsBatchAnalysisResponse;
import uk.co.mivotor.seospider.api.ahrefs.models.batchanalysis.AhrefsBatchAnalysisResult;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.api.ApiRequestCallbacks;
import uk.co.mivotor.seospider.api.queue.AiActionResult;
import uk.co.mivotor.seospider.api.queue.AiHandler;
import uk.co.mivotor.seospider.api.queue.AiRequest;
import uk.co.mivotor.seospider.api.queue.AiRequest2;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.UrlData;
import uk.co.mivotor.seospider.storage.Normaliser;

class AhrefsBatchReporter implements AiHandler {
    private static final Logger logger = LogManager.getLogger(AhrefsBatchReporter.class);
    private final AhrefsApi api;
    private final SpiderConfig config;
    private final Supplier<Normaliser> storageSupplier;
    /**
     * Holds each submitted batch until processResult finishes with it, so results can be matched
     * to their targets and to the select list.
     */
    private final Map<AiRequest, AhrefsBatchAnalysisRequest> pendingRequests = Maps.synchronizedBiMap(HashBiMap.create());
    /**
     * Links each sent target to the request it came from; processResult removes each entry when
     * that target's result arrives.
     */
    private final Map<AhrefsBatchAnalysisRequestTarget, AiRequest2> targetRequests = Maps.synchronizedBiMap(HashBiMap.create());
    private ApiRequestCallbacks resultHandler;
    /**
     * Sum of the costs reported by batch calls since the last reset.
     */
    private int requestCount;
    private Set<AhrefsOption> uniqueItems = Collections.emptySet();
    /**
     * Records which URL and scope pairs have already been turned into requests.
     */
    private final AhrefsSeenUrls urlCache = new AhrefsSeenUrls();

    AhrefsBatchReporter(AhrefsApi api, SpiderConfig config, Supplier<Normaliser> storageSupplier) {
        this.api = api;
        this.config = config;
        this.storageSupplier = storageSupplier;
    }

    public final void setResultHandler(ApiRequestCallbacks resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public final void reset() {
        urlCache.clear();
        uniqueItems.clear();
        requestCount = 0;
    }

    @Override
    public final ApiProvider getApi() {
        return API.API_AHREFS;
    }

    @Override
    public final boolean acceptsTarget(AiRequest2 target) {
        return true;
    }

    @Override
    public final boolean isEligible(UrlData data) {
        // Only URLs with no unprocessable reason, and which the link metrics filter applies to,
        // are eligible.
        return ResultsManager2.getIndexState(data) == UnprocessableReason.NONE && LinkMetricsElementFilter.isApplicable(data);
    }

    @Override
    public final boolean supportsBatch(List<UrlData> data) {
        return false;
    }

    @Override
    public final void prepare() {
    }

    @Override
    public final int getBatchSize() {
        return 100;
    }

    @Override
    public final long getTimeout() {
        return 5L;
    }

    @Override
    public final int getMaxPending() {
        return 100;
    }

    @Override
    public final List<AiRequest2> createRequests(UrlData data) {
        final var out = new ArrayList<AiRequest2>();

        final var url = data.getUrl();
        // Every option is checked before anything is marked, so two options sharing a scope both
        // get a request for a new URL. A second call for the same URL then yields none until
        // cacheUrl unmarks it.
        for (final var option : uniqueItems) {
            if (!urlCache.isSeen(url, option.getScope())) {
                out.add(new AiRequest2(data, option));
            }
        }

        // Mark the URL as requested so it is not asked for again
        for (final var option : uniqueItems) {
            urlCache.markSeen(url, option.getScope());
        }

        return out;
    }

    @Override
    public final int getPriority() {
        return 1;
    }

    @Override
    public final void reloadConfig() {
        loadConfig(config);
    }

    @Override
    public final void addUrls(Collection<UrlData> data) {
        // Config is reloaded on every addUrls so that changed options take effect for the new
        // URLs.
        loadConfig(config);
        // Unmarking lets URLs that are added again be requested again.
        data.forEach(address -> cacheUrl(address.getUrl()));
    }

    @Override
    public final void onDataAdded(UrlData data) {
    }

    @Override
    public final void addItem(UrlData data) {
        cacheUrl(data.getUrl());
    }

    @Override
    public final AiRequest submitBatch(List<AiRequest2> batch) {
        final var requests = batch.stream()
                .map(this::toTarget)
                .toList();

        final var batchRequest = AhrefsBatchAnalysisRequest.builder()
                .select(new ArrayList<>(uniqueItems.stream()
                        .flatMap(item -> item.getSelect().stream())
                        .collect(Collectors.toSet())))
                .targets(requests)
                .output(AhrefsOutput.JSON.getValue())
                .build();

        final var batchOutcome = api.batchAnalysis(batchRequest);
        // The cost of each call is added here and read through getRequestCount.
        requestCount += batchOutcome.getCost();
        final var aiRequest = batchOutcome.getRequest();

        // Stored so that processResult can look up the targets by result index and the select list
        // for this report.
        pendingRequests.put(aiRequest, batchRequest);
        return aiRequest;
    }

    @Override
    public final AiActionResult processResult(List<AiRequest2> sourceRequests, AiRequest report) {
        var success = false;

        if (report.isSuccess()) {
            try {
                final List<AhrefsBatchAnalysisResult> results;
                try {
                    // The IOException is wrapped so that a parse failure takes the same error path
                    // as the catch below.
                    results = AhrefsObjectMapper.MAPPER.reader()
                            .readValue(report.getBody(), AhrefsBatchAnalysisResponse.class).targets();
                } catch (IOException e) {
                    throw new AhrefsReportException(e);
                }
                // The report must come from submitBatch and not have been processed yet; otherwise
                // requireNonNull throws.
                final var targets = Objects.requireNonNull(pendingRequests.get(report)).targets();
                final var out = new ArrayList<ApiResults>();

                results.forEach(res -> {
                    // The result index is a position in the target list in submission order. For
                    // example, index 2 refers to the third request of the batch.
                    final var target = targets.get(res.index());
                    // Removing the target frees the mapping. If the same target comes back a
                    // second time, request is null and the result is skipped.
                    final var request = targetRequests.remove(target);
                    if (request == null) {
                        return;
                    }
                    // This only logs; the result is still delivered.
                    if (!sourceRequests.contains(request)) {
                        logger.warn("Unexpected request url in results: {}", request);
                    }

                    final var option = (AhrefsOption) request.getOption();
                    final var url = request.getRequest().getUrl();

                    final var metrics = new ApiMetrics(storageSupplier.get());
                    // Metrics are filled from the result using the select list of the whole batch.
                    metrics.updateKeys(res, Objects.requireNonNull(pendingRequests.get(report)).select());
                    out.add(new ApiResults(url, option.buildMetricsKey(url), metrics));

                    metrics.initDefaults();
                });

                // All results are handed over together once every target has been processed.
                resultHandler.handleResults(out);
                success = true;
            } catch (AhrefsReportException e) {
                logger.error("Ahrefs reportResult error: {}. urls: {}. json: {}",
                        e.getMessage(), sourceRequests, report.getBody());

                reportError(sourceRequests, e.getLocalizedMessage());
            }
        } else {
            logger.error("Ahrefs reportResult error: {}. urls {}",
                    report.getError(), sourceRequests);

            // Every request in the batch is reported as failed, with the report's text as the
            // message.
            reportError(sourceRequests, report.toString());
        }

        // Removed after both the success path and the error path, so handled reports do not stay
        // in the map.
        pendingRequests.remove(report);
        return AiActionResult.of(success);
    }

    final int getRequestCount() {
        return requestCount;
    }

    // Builds the request target and remembers which request it belongs to
    private AhrefsBatchAnalysisRequestTarget toTarget(AiRequest2 request) {
        final var url = request.getRequest().getUrl();
        final var option = (AhrefsOption) request.getOption();
        final var mode = option.getScope().getMode();
        // The protocol is resolved per URL by the option's scope.
        final var protocol = option.getScope().resolveProtocol(url);

        final var target = new AhrefsBatchAnalysisRequestTarget(url, mode.getValue(), protocol.getValue());
        // Registered before the batch is sent, so that processResult can find the request for each
        // target.
        targetRequests.put(target, request);
        return target;
    }

    private void reportError(List<AiRequest2> sourceRequests, String msg) {
        // A single metrics object that carries the error is shared by all the error results.
        final var metrics = new ApiMetrics(storageSupplier.get());
        metrics.setError(msg);

        final var errors = sourceRequests.stream()
                .map(AiRequest2::getRequest)
                .map(AbstractLink::getUrl)
                .map(url -> new ApiResults(url, metrics))
                .toList();

        resultHandler.handleError(errors, msg);
    }

    // Forgets the URL for every scope so that it can be requested again
    private void cacheUrl(String url) {
        // Every mode is unmarked, because the options may use any scope.
        for (final var scope : AhrefsUrlMode.values()) {
            urlCache.unmarkSeen(url, scope);
        }
    }

    private void loadConfig(SpiderConfig config) {
        final var settings = config.getAhrefsConfig();
        // Repeated items in the settings are collapsed to unique values.
        var tmp = ColumnDataUtils.uniqueValues(settings.getUniqueItems());
        uniqueItems = tmp;

        logger.debug(() -> "uniqueItems " + uniqueItems);
        // Validation runs after the options are assigned.
        settings.validate();
    }
}
