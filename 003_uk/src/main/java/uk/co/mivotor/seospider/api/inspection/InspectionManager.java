/*
 * Turns one crawled page at a time into a Search Console URL Inspection call, then turns the reply
 * into stored column values or into an error entry sent through the callback. buildRequest picks
 * the property to inspect against, records that choice for the URL and calls the client. dispatch
 * then clears the record, parses the response and delivers the result. With multiple properties
 * enabled, shouldQueueAll drops the property a URL used from the shared candidate list, so later
 * requests pick another property or get a short-cut error. connect, setSiteUrls and setCallbacks
 * must run before requests are built or dispatched, and disconnect clears the client and both site
 * values.
 */
package uk.co.mivotor.seospider.api.inspection;

import com.google.gson.JsonSyntaxException;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.results.UnprocessableReason;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.ResourceUrlChecker;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.inspection.request.InspectionService;
import uk.co.mivotor.seospider.api.inspection.json.InspectionResponse;
import uk.co.mivotor.seospider.api.inspection.json.InspectionDetail;
import com.google.api.services.searchconsole.v1.model.InspectUrlIndexRequest;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.api.outcome.RequestStatus;
import uk.co.mivotor.seospider.api.outcome.RequestManager;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ElementFilters;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Wrapper for making a request to Google Inspection API.
 */
public class InspectionManager implements RequestManager {
    private static final Logger LOG = LogManager.getLogger(InspectionManager.class);
    private static final long TIMEOUT_SECONDS = 60 * 10;
    private static final long DAILY_QUOTA = 100;
    private static final int MAX_BATCH_SIZE = 10;
    /**
     * buildRequest, dispatch and shouldQueueAll throw with this message for any list size other
     * than one, which matches getBatchSize returning 1.
     */
    private static final String SINGLE_URL_ERROR = "urls must be a list with a single item";

    /**
     * The supplier is called again for each result or error, so each ApiMetrics gets the storage
     * current at that moment.
     */
    private final Supplier<Normaliser> storageSupplier;
    /**
     * Set only through setCallbacks; dispatch, reportError and beginBatch call it with no null
     * check, so it must be set before any of them runs.
     */
    private ApiCallback resultCallback;
    private final SpiderConfig config;
    /**
     * Set by connect and cleared by disconnect. buildRequest reads it on every call, so a client
     * swapped between calls is picked up.
     */
    private final AtomicReference<InspectionService> client = new AtomicReference<>(null);
    /**
     * siteUrl is the account's configured property. siteUrls holds the candidate properties
     * filtered to its host, and it shrinks as shouldQueueAll removes entries.
     */
    private final AtomicReference<String> siteUrl = new AtomicReference<>(null);
    private final AtomicReference<List<String>> siteUrls = new AtomicReference<>(null);
    /**
     * Maps each URL in flight to the property chosen for it in buildRequest, so shouldQueueAll can
     * tell which candidate to drop; dispatch and reset remove entries.
     */
    private final Map<String, String> siteUrlByInspectedUrl = new ConcurrentHashMap<>();

    public InspectionManager(SpiderConfig config, Supplier<Normaliser> storageSupplier) {
        resultCallback = null;
        this.storageSupplier = storageSupplier;
        this.config = config;
    }

    // RequestManager interface impl

    @Override
    public final ApiProvider getTracker() {
        return API.API_URL_INSPECTION;
    }

    @Override
    public final boolean shouldQueueRequest(ApiRequestUrl aiRequest2) {
        return true;
    }

    @Override
    public final boolean shouldQueuePage(AbstractLink data) {
        // A page is queued only when inspection is selected, the page has no exclusion reason and
        // it is an HTML candidate; when non-indexable pages are to be ignored, it must also be
        // indexable.
        return config.getGSCUrlInspectionConfig().isConfigSelected()
                && ResultsManager.getExclusionReason(data) == UnprocessableReason.NONE
                && !(config.getGSCUrlInspectionConfig().isIgnoreNonIndexable() && !ElementFilters.isIndexable(data))
                && ResourceUrlChecker.isHtmlCandidate(data);
    }

    @Override
    public final ApiResponse buildRequest(List<ApiRequestUrl> requests) {
        if (requests.size() != 1) {
            throw new IllegalArgumentException(SINGLE_URL_ERROR);
        }
        // A null URL fails here, before any site lookup or map entry.
        final String inspectionUrl = Objects.requireNonNull(requests.getFirst().url().getUrl(), "inspectionUrl cannot be null");
        final String inspectSite;
        // With multiple properties in use, the longest-matching account site is tried instead of the
        // configured one, falling back to it when nothing matches.
        if (config.getGSCUrlInspectionConfig().isUseMultipleProperties()) {
            // find best parent site
            inspectSite = SiteUrlMatcher.findMatchingSite(inspectionUrl, List.copyOf(siteUrls.get())).orElse(siteUrl.get());
        } else {
            inspectSite = siteUrl.get();
        }
        // Fails when no site has been set, as before setSiteUrls or after disconnect.
        Objects.requireNonNull(inspectSite, "siteUrl cannot be null");
        // The entry is recorded before the call, so it exists even when the call below throws and
        // an error response is returned instead.
        siteUrlByInspectedUrl.put(inspectionUrl, inspectSite);

        final InspectUrlIndexRequest apiRequest = new InspectUrlIndexRequest().setInspectionUrl(inspectionUrl).setSiteUrl(inspectSite);
        ApiResponse aiRequest;
        try {
            // With multiple properties in use, if the fallback site is the configured one and it is no
            // longer among the candidates, no call is made and an error response is returned.
            if (config.getGSCUrlInspectionConfig().isUseMultipleProperties() && inspectSite.equals(siteUrl.get())
                    && !siteUrls.get().contains(inspectSite)) {
                LOG.debug("Short-cutting quota exceeded response for '{}'", inspectionUrl);
                aiRequest = ApiResponse.error(Messages.translate("api.url_inspection.nocredits.short_circuit_response"));
            } else {
                LOG.debug("Inspecting '{}' with site url='{}'", inspectionUrl, inspectSite);
                aiRequest = client.get().inspect(apiRequest);
            }
        } catch (JsonSyntaxException e) {
            LOG.warn("Invalid JSON for '{}': {}", inspectionUrl, e);
            aiRequest = ApiResponse.error(e.getLocalizedMessage());
        } catch (Exception e) {
            LOG.warn("URL Inspection response error for '{}': {}", inspectionUrl, e);
            aiRequest = ApiResponse.error(e.getLocalizedMessage());
        }
        return aiRequest;
    }

    @Override
    public final RequestStatus dispatch(List<ApiRequestUrl> requests, final ApiResponse response) {
        if (requests.size() != 1) {
            throw new IllegalArgumentException(SINGLE_URL_ERROR);
        }
        boolean hadResults = false;
        final String inspectionUrl = requests.getFirst().url().getUrl();
        // Removed before the response is handled, so the map holds only URLs whose dispatch has
        // not yet run.
        siteUrlByInspectedUrl.remove(inspectionUrl);

        // Only a retryable response is read as inspection JSON, taken from its error message text;
        // any other response goes straight to reportError with its status message.
        if (response.isRetryable()) {
            final String jsonResponse = response.getErrorMessage();
            LOG.debug("Inspection API content='{}'", jsonResponse);

            final InspectionResponse apiResponse = InspectionResponse.parse(jsonResponse);
            final InspectionDetail result = apiResponse.getInspectionResult();
            if (result != null) {
                LOG.debug("Inspection Result for '{}': {}", inspectionUrl, result);
                final ApiMetrics results = new ApiMetrics(storageSupplier.get());
                for (UrlInspectionColumn column : UrlInspectionColumn.values()) {
                    final String columnKey = column.getKey();
                    // skip nulls
                    final Object value = column.extractValue(result);
                    // Columns whose extractor returns null are left absent rather than stored as
                    // null.
                    if (value != null) {
                        results.put(columnKey, value);
                    }
                }
                results.initDefaults();
                resultCallback.deliverList(List.of(new ApiResults(inspectionUrl, results)));
                hadResults = true;
            } else {
                final String msg = "Inspection Result not found in response: " + inspectionUrl;
                LOG.warn(msg);
                reportError(inspectionUrl, msg);
            }

        } else {
            reportError(inspectionUrl, response.getStatusMessage());
        }

        // The status is true only when a result was delivered above.
        return RequestStatus.of(hadResults);
    }

    /**
     * Builds metrics that hold only the message and delivers them the same way as a result, so the
     * URL still gets an entry.
     */
    private void reportError(String inspectionUrl, String msg) {
        final var apiLogs = new ApiMetrics(storageSupplier.get());
        apiLogs.setError(msg);
        resultCallback.deliverList(List.of(new ApiResults(inspectionUrl, apiLogs)));
    }

    @Override
    public final boolean shouldQueueAll(List<AbstractLink> urls) {
        if (urls.size() != 1) {
            throw new IllegalArgumentException(SINGLE_URL_ERROR);
        }
        boolean canQueue = true;
        // With multiple properties in use the URL is not requeued, and the site it used is removed from the
        // candidates so a retry picks another one or short-cuts.
        if (config.getGSCUrlInspectionConfig().isUseMultipleProperties()) {
            // drop the site this URL was inspected against from the candidates
            final var url = urls.getFirst();
            final String inspectedSite = siteUrlByInspectedUrl.remove(url.getUrl());
            siteUrls.get().remove(inspectedSite);
            canQueue = false;
        }
        return canQueue;
    }

    @Override
    public final void beginBatch() {
        // Sent at the start of each batch; the documentation address is passed as the argument of
        // the translated message.
        resultCallback.deliverMessage(Messages.translate(
                "api.url_inspection.nocredits.message",
                "https://developers.google.com/search/blog/2022/01/url-inspection-api#usage-limits"
        ));
    }

    @Override
    public final void endBatch() {
    }

    @Override
    public final void markAll(Collection<AbstractLink> collection) {
    }

    @Override
    public final void markCancelled(AbstractLink url) {
    }

    @Override
    public final void markQueued(final AbstractLink cacheableData) {
    }

    @Override
    public final int pendingCount() {
        return MAX_BATCH_SIZE;
    }

    @Override
    public final long getStartTime() {
        return DAILY_QUOTA;
    }

    @Override
    public final List<ApiRequestUrl> buildRequests(AbstractLink url) {
        // One request object per page, in line with the single-item rule of the other methods.
        return List.of(new ApiRequestUrl(url));
    }

    @Override
    public final int getBatchSize() {
        return 1;
    }

    @Override
    public final void reset() {
        // Only the per-URL site map is cleared; the client, the site values and the callback are
        // kept.
        siteUrlByInspectedUrl.clear();
    }

    // Inspection specific methods

    public final void connect(final InspectionService client) {
        LOG.debug("URL Inspection connect");
        this.client.set(client);
    }

    public final void disconnect() {
        LOG.debug("URL Inspection disconnect");
        this.client.set(null);
        this.siteUrl.set(null);
        this.siteUrls.set(null);
    }

    public final void setSiteUrls(final String site, final List<String> possibleSites) {
        // Fails fast on a null configured site, which buildRequest depends on.
        this.siteUrl.set(Objects.requireNonNull(site));

        this.siteUrls.set(Collections.synchronizedList(SiteUrlMatcher.filterSites(possibleSites, site)));
    }

    public final void setCallbacks(ApiCallback callbacks) {
        this.resultCallback = callbacks;
    }
}
