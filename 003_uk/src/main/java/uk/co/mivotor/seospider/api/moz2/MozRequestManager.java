/*
 * Drives Moz URL-metrics requests for crawled links through the RequestManager lifecycle.
 * buildRequests turns one link into one request per RPC method in the current metric set, unless
 * every scoped key for the link is already in the requested set. buildRequest sends a single
 * request through the shared MozApi client, and dispatch parses the response. Dispatch splits the
 * parsed metrics by request level and hands the callback one ApiResults per level, keyed by that
 * level's normalised URL. The metric set is loaded only by endBatch or markAll and starts empty,
 * and setCallback must run before beginBatch, dispatch or any error report.
 */
package uk.co.mivotor.seospider.api.moz2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.MozMetricsItem;
import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsManager;
import seo.spider.results.UnprocessableReason;
import uk.co.mivotor.seospider.api.request.RequestLevel;
import uk.co.mivotor.seospider.filters.LinkMetricsElementFilter;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.api.moz.MozApi;
import uk.co.mivotor.seospider.api.moz.model.MozApiException;
import uk.co.mivotor.seospider.api.moz.parse.MozResponseHandler;
import uk.co.mivotor.seospider.api.rpc.request.UrlMetricsRequest;
import uk.co.mivotor.seospider.api.rpc.request.RpcMethod;
import uk.co.mivotor.seospider.api.outcome.RequestStatus;
import uk.co.mivotor.seospider.api.outcome.RequestManager;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.Normaliser;

public class MozRequestManager implements RequestManager {
    private static final Logger LOG = LogManager.getLogger(MozRequestManager.class);

    /**
     * Returned unchanged by pendingCount.
     */
    private static final int MAX_CONCURRENT = 10;

    private final SpiderConfig config;
    private final MozApi client;
    private final Supplier<MozAccountType> accessLevelSupplier;
    private final Supplier<Normaliser> stateSupplier;
    /**
     * Normalised keys for the non-URL scopes; markRequested adds them, markQueued removes them and
     * reset clears them.
     */
    private final Set<String> requested = new HashSet<>();

    /**
     * Starts empty, so buildRequests yields no requests and getBatchSize is 0 until loadMetrics
     * runs.
     */
    private Set<RpcMethod> metrics = EnumSet.noneOf(RpcMethod.class);
    private ApiCallback callback;

    public MozRequestManager(SpiderConfig config, Supplier<MozAccountType> accessLevelSupplier, final Supplier<Normaliser> stateSupplier) {
        this.config = config;
        this.client = new MozApi();
        this.accessLevelSupplier = accessLevelSupplier;
        this.stateSupplier = stateSupplier;
        this.callback = null;
    }

    @Override
    public final ApiProvider getTracker() {
        return API.API_MOZSCAPE;
    }

    @Override
    public final boolean shouldQueueRequest(ApiRequestUrl action) {
        return true;
    }

    @Override
    public final boolean shouldQueuePage(AbstractLink record) {
        // A page is queued only when it has no exclusion reason and the link-metrics filter
        // accepts it.
        return ResultsManager.getExclusionReason(record) == UnprocessableReason.NONE && LinkMetricsElementFilter.isApplicable(record);
    }

    @Override
    public final ApiResponse buildRequest(List<ApiRequestUrl> requests) {
        // Exactly one request is accepted; an empty or longer list throws
        // IllegalArgumentException.
        if (requests.size() != 1) {
            throw new IllegalArgumentException();
        }
        final var request = requests.getFirst();
        // The request data must be the MozResponseHandler created in buildRequests, or the cast
        // throws ClassCastException.
        final var requester = (MozResponseHandler<?>) request.requestData();
        return requester.send(this.client);

    }

    @Override
    public final RequestStatus dispatch(List<ApiRequestUrl> actions, ApiResponse request) {
        if (actions.size() != 1) {
            throw new IllegalArgumentException();
        }
        boolean requested = false;
        final var action = actions.getFirst();
        final var requester = (MozResponseHandler<?>) action.requestData();
        final String spiderUrl = action.url().getUrl();
        // An invalid response and a MozApiException both end in reportError and return false, so the
        // action counts as not requested.
        if (request.isRetryable()) {
            try {
                final ApiMetrics responseMetrics = new ApiMetrics(stateSupplier.get());
                // Parsing is limited to the API names of the currently configured metrics.
                requester.parseResponse(request, responseMetrics, config.getMozConfig().getMetrics().stream()
                    .map(MozMetricsItem::getApiName)
                    .collect(Collectors.toSet()));

                // The URL-level form of the spider URL is the base from which each level's storage
                // key is derived below.
                final var userDefinedUrl = RequestLevel.URL.normalize(spiderUrl);

                final ApiMetrics urlMetrics = new ApiMetrics(stateSupplier.get());
                final ApiMetrics hostMetrics = new ApiMetrics(stateSupplier.get());
                final ApiMetrics subdomainMetrics = new ApiMetrics(stateSupplier.get());
                // Each of the three levels gets a result below even when the response holds no
                // metric for it.
                urlMetrics.initDefaults();
                hostMetrics.initDefaults();
                subdomainMetrics.initDefaults();

                for (var entry : responseMetrics.getEntries()) {
                    final var key = entry.getKey();
                    // Each response key is looked up by a linear scan of all MozMetricsItem
                    // values. The assert fires only with assertions enabled; otherwise an
                    // unmatched key ends in a NullPointerException at getRequestLevel, which the
                    // catch below does not handle.
                    final var metricsItem = Arrays.stream(MozMetricsItem.values()).filter(item -> item.getApiName().equals(key)).findFirst().orElse(null);
                    assert metricsItem != null : "Failed to find apiName " + key;
                    switch (metricsItem.getRequestLevel()) {
                        case URL -> urlMetrics.put(entry.getKey(), entry.getValue());
                        case DOMAIN -> hostMetrics.put(entry.getKey(), entry.getValue());
                        case SUBDOMAIN -> subdomainMetrics.put(entry.getKey(), entry.getValue());
                    }
                }

                // EnumMap iterates in RequestLevel declaration order, so the delivered list
                // follows that order.
                Map<RequestLevel, ApiMetrics> urlMap = new EnumMap<>(RequestLevel.class);
                urlMap.put(RequestLevel.URL, urlMetrics);
                urlMap.put(RequestLevel.DOMAIN, hostMetrics);
                urlMap.put(RequestLevel.SUBDOMAIN, subdomainMetrics);

                List<ApiResults> resultsList = new ArrayList<>();
                for (final var entry : urlMap.entrySet()) {
                    // Every successful dispatch yields three results. Each key must match what
                    // normalizeSpiderUrl produces at read time, or stored metrics are not found.
                    final var key = entry.getKey().normalize(userDefinedUrl);
                    resultsList.add(new ApiResults(spiderUrl, key, entry.getValue()));
                }
                callback.deliverList(resultsList);
                // This is set only after delivery, so the returned status is true only when
                // results reached the callback.
                requested = true;

            } catch (MozApiException e) {
                LOG.error("Moz reportResult error: {}", e.getMessage());
                reportError(spiderUrl, e.getLocalizedMessage());
            }
        } else {
            LOG.error("Moz reportResult error: {}", request.getErrorMessage());
            // A non-retryable response is reported using its toString form rather than its error
            // message.
            reportError(spiderUrl, request.toString());
        }
        return RequestStatus.of(requested);
    }

    @Override
    public final boolean shouldQueueAll(List<AbstractLink> spiderUrls) {
        return true;
    }

    @Override
    public final void beginBatch() {
        // Each batch start posts the api.nocredits.message text with the API name to the callback.
        callback.deliverMessage(Messages.translate("api.nocredits.message", API.API_MOZSCAPE.getName()));
    }

    @Override
    public final int pendingCount() {
        return MAX_CONCURRENT;
    }

    @Override
    public final long getStartTime() {
        // The supplier is read on every call, so a changed account type takes effect immediately;
        // PAID yields 5 and FREE 10000.
        return this.accessLevelSupplier.get().limit;
    }

    @Override
    public final List<ApiRequestUrl> buildRequests(AbstractLink spiderUrl) {
        final var requests = new ArrayList<ApiRequestUrl>();
        final var spiderUrlString = spiderUrl.getUrl();
        // The link counts as done only when the requested set contains the key for every
        // configured scope.
        final boolean alreadyRequested = requested.containsAll(getScopes().stream().map(scope -> scope.normalizeSpiderUrl(spiderUrl)).toList());
        LOG.debug(() -> "spiderURL " + spiderUrl.getUrl() + " alreadyRequested=" + alreadyRequested);
        if (!alreadyRequested) {
            for (final var metric : metrics) {
                final var rpcRequest = new UrlMetricsRequest(spiderUrlString, metric);
                final var requester = metric.buildRequest(rpcRequest);
                requests.add(new ApiRequestUrl(spiderUrl, requester));
            }
        }
        // Marking happens even when no requests were built. For example, with scopes {DOMAIN}, the
        // first link on a domain adds that domain's key, and a second link on the same domain then
        // builds no requests.
        this.markRequested(spiderUrl);
        return requests;
    }

    @Override
    public final int getBatchSize() {
        // Metrics are collected into a Set of RPC methods, so several metrics sharing one method
        // count once.
        return metrics.size();
    }

    @Override
    public final void endBatch() {
        this.loadMetrics();
    }

    @Override
    public final void markAll(final Collection<AbstractLink> spiderUrls) {
        // The given links are ignored; only the metric set is reloaded.
        this.loadMetrics();
    }

    @Override
    public final void markCancelled(AbstractLink record) {
        // A cancelled link still blocks later links that share its scope keys.
        this.markRequested(record);
    }

    @Override
    public final void markQueued(AbstractLink record) {
        final Set<RequestLevel> scopes = this.getScopes();
        // URL is dropped from the set returned by getScopes, so only broader scope keys are
        // released, letting other links in that scope be requested again.
        scopes.remove(RequestLevel.URL);
        scopes.forEach(scope -> this.requested.remove(scope.normalizeSpiderUrl(record)));
    }

    @Override
    public final void reset() {
        // Only the requested keys are cleared; the loaded metric set is kept.
        this.requested.clear();
    }

    public final void setCallback(ApiCallback callback) {
        this.callback = callback;
    }

    public final void setAccessToken(final String s) {
        // The token is set on the single client used by every buildRequest call.
        this.client.setAccessToken(s);
    }

    private void reportError(final String url, final String error) {
        final ApiMetrics metrics = new ApiMetrics(stateSupplier.get());
        metrics.setError(error);
        // Error results use the two-argument ApiResults form, carrying the spider URL without a
        // level key.
        callback.deliverListWithName(List.of(new ApiResults(url, metrics)), error);
    }

    private void markRequested(final AbstractLink spiderUrl) {
        final Set<RequestLevel> scopes = this.getScopes();
        scopes.remove(RequestLevel.URL);
        scopes.forEach(scope -> this.requested.add(scope.normalizeSpiderUrl(spiderUrl)));
    }

    private Set<RequestLevel> getScopes() {
        // Scopes are recomputed from the persistable state on every call.
        return RequestLevel.scopesFrom(this.config.getPersistableState());
    }

    private void loadMetrics() {
        // Only the RPC methods behind the configured metrics are kept, which drives both
        // buildRequests and getBatchSize.
        this.metrics = this.config.getMozConfig().getMetrics().stream()
            .map(MozMetricsItem::getRequestMethod)
            .collect(Collectors.toSet());
    }
}
