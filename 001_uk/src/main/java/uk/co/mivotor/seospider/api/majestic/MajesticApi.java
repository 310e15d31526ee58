/*
 * Request manager that plans and routes Majestic requests. For each page it asks every enabled
 * command for requesters, then wraps each requester as its own single-item request. Domain and
 * subdomain keys go into seenDomains, so later pages skip a key that is already tracked. Responses
 * go back to the requester stored in the request and then to the subscribed callback, so subscribe
 * must run before dispatch. currentConfig holds the enabled commands and modes and is rebuilt on
 * endBatch and markAll. A change of config also clears seenDomains.
 */
package uk.co.mivotor.seospider.api.majestic;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderMajesticConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsManager;
import seo.spider.results.UnprocessableReason;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.api.outcome.RequestManager;
import uk.co.mivotor.seospider.api.outcome.RequestStatus;
import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.filters.LinkMetricsElementFilter;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.Normaliser;

class MajesticApi implements RequestManager {

    /**
     * pendingCount reports this fixed value rather than a live count.
     */
    private static final int maxConcurrentRequests = 20;
    /**
     * getStartTime returns this constant.
     */
    private static final long maxBatchSize = 50;
    private static final Logger logger = LogManager.getLogger(MajesticApi.class);
    private final MajesticApiClient source;
    private final SpiderConfig config;
    private final Supplier<Normaliser> storageSupplier;
    /**
     * Domain keys already requested in DOMAIN or SUBDOMAIN mode. Cleared by reset and by a config
     * change, and trimmed per page by markQueued and markAll.
     */
    private final Set<String> seenDomains = new HashSet<>();
    /**
     * Until endBatch or markAll loads the real config, buildRequests and getBatchSize work from
     * EMPTY.
     */
    private ResponseBatch currentConfig = ResponseBatch.EMPTY;
    private ApiCallback subscriber;


    MajesticApi(MajesticApiClient source, SpiderConfig config, Supplier<Normaliser> storageSupplier) {
        this.source = source;
        this.config = config;
        this.storageSupplier = storageSupplier;
    }

    public final void subscribe(ApiCallback subscriber) {
        logger.debug("Ahrefs subscribe");
        this.subscriber = subscriber;
    }

    @Override
    public final ApiProvider getTracker() {
        return API.API_MAJESTIC;
    }

    @Override
    public final long getStartTime() {
        return maxBatchSize;
    }

    @Override
    public final ApiResponse buildRequest(List<ApiRequestUrl> batch) {
        if (batch.size() != 1) {
            throw new IllegalArgumentException();
        }

        var r = batch.getFirst();
        var requester = (ApiRequester) r.requestData();
        return requester.request(source);
    }

    @Override
    public final RequestStatus dispatch(List<ApiRequestUrl> batch, ApiResponse response) {
        if (batch.size() != 1) {
            throw new IllegalArgumentException();
        }

        var r = batch.getFirst();
        var requester = (ApiRequester) r.requestData();
        RequestOutcome requestResult = requester.request(response, subscriber);
        RequestStatus status = requestResult != null
                ? new RequestStatus(true, requestResult.mayExist())
                : RequestStatus.of(false);

        return status;
    }

    @Override
    public final boolean shouldQueueRequest(ApiRequestUrl request) {
        return true;
    }

    @Override
    public final boolean shouldQueuePage(AbstractLink spiderUrl) {
        var exclusion = ResultsManager.getExclusionReason(spiderUrl);
        return (exclusion == UnprocessableReason.NONE) && LinkMetricsElementFilter.isApplicable(spiderUrl);
    }

    @Override
    public final boolean shouldQueueAll(List<AbstractLink> links) {
        return false;
    }

    @Override
    public final void beginBatch() {
    }

    @Override
    public final int pendingCount() {
        return maxConcurrentRequests;
    }

    @Override
    public final List<ApiRequestUrl> buildRequests(AbstractLink spiderUrl) {
        SpiderMajesticConfig majesticConfig = config.getPersistableState().getMajesticConfig();

        // ensures only one request per domain
        var needsResponse = currentConfig.missing().stream()
                .map(m -> new ItemQuery(m.toItemKey(spiderUrl.getUrl()), m.toDomainKey(spiderUrl.getUrl())))
                .filter(r -> !seenDomains.contains(r.datasource()))
                .filter(r -> !r.datasource().isBlank())
                .toList();

        // Keys are recorded only after needsResponse is built, so the page that first meets a
        // domain still includes it. Modes other than DOMAIN and SUBDOMAIN are never recorded, so
        // their keys are queried for every page.
        currentConfig.missing().stream()
                .filter(m -> m == MajesticMode.DOMAIN || m == MajesticMode.SUBDOMAIN)
                .map(m -> m.toDomainKey(spiderUrl.getUrl()))
                .forEach(seenDomains::add);

        // Every enabled command builds requesters from the same filtered query list, and each
        // requester gets its own ApiRequestUrl to match the one-item batches that buildRequest and
        // dispatch require.
        var requests = currentConfig.found().stream()
                .map(c -> c.createRequesters(majesticConfig.getDataSource(), spiderUrl, needsResponse, storageSupplier))
                .flatMap(Collection::stream)
                .map(r -> new ApiRequestUrl(spiderUrl, r))
                .toList();

        logger.debug(() -> "requestUrls: " + requests);
        return requests;
    }

    @Override
    public final int getBatchSize() {
        // Equals the number of modes in the current config, not a number of pages.
        return currentConfig.missing().size();
    }

    @Override
    public final void endBatch() {
        reloadConfig();
    }

    @Override
    public final void markAll(Collection<AbstractLink> links) {
        // The config is reloaded first, so untrackDomains works out keys with the current modes.
        reloadConfig();
        links.forEach(this::untrackDomains);
    }

    @Override
    public final void markCancelled(AbstractLink spiderUrl) {
    }

    @Override
    public final void markQueued(AbstractLink spiderUrl) {
        untrackDomains(spiderUrl);
    }

    @Override
    public final void reset() {
        // Returns to the unloaded state; the next endBatch or markAll loads the config again.
        currentConfig = ResponseBatch.EMPTY;
        seenDomains.clear();
    }

    private void untrackDomains(AbstractLink spiderUrl) {
        currentConfig.missing().stream()
                .filter(m -> m == MajesticMode.DOMAIN || m == MajesticMode.SUBDOMAIN)
                .map(m -> m.toDomainKey(spiderUrl.getUrl()))
                .forEach(seenDomains::remove);
    }

    /**
     * The config is compared with equals, so an unchanged config keeps seenDomains. Any change
     * replaces it and forgets every recorded domain, so domains are queried again under the new
     * settings.
     */
    private void reloadConfig() {
        SpiderMajesticConfig majesticConfig = config.getPersistableState().getMajesticConfig();
        var modes = MajesticMode.enabledModes(majesticConfig);
        var commands = MajesticCommand.enabledCommands(majesticConfig);
        var updated = new ResponseBatch(commands, modes);
        if (!updated.equals(currentConfig)) {
            logger.info("Majestic config changed. Prev:{}, Curr:{}", currentConfig, updated);
            this.currentConfig = updated;
            this.seenDomains.clear();
        }
    }
}
