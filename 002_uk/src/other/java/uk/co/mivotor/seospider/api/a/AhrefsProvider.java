/*
 * Drives Ahrefs requests for crawled pages through the RequestManager contract. The configured
 * metric items are loaded from SpiderConfig, buildRequests turns each item not yet marked for a
 * row's URL into an ApiRequestUrl holding an endpoint, and all items are then marked for that URL.
 * The request method sends an endpoint through AhrefsApi and adds its cost to a running credit
 * total. The result method decodes the response into ApiMetrics and passes it to the callback, or
 * reports an error instead. The seen set, the item list and the credit total are shared state, and
 * the parameterless id1986286646 resets all three.
 */
package uk.co.mivotor.seospider.api.a;

import uk.co.mivotor.seospider.api.ahrefs.AhrefsApi;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsRequestLevel;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsSeenUrls;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.AhrefsMetricsItem;
import seo.spider.config.SpiderConfig;
import seo.spider.results.UnprocessableReason;
import seo.spider.seoelements.id1828583771;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.outcome.RequestManager;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.api.outcome.RequestStatus;
import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.api.id617849390;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.Normaliser;

class AhrefsProvider implements RequestManager {
    private static final Logger LOGGER = LogManager.getLogger(AhrefsProvider.class);

    private final AhrefsApi api;
    private final SpiderConfig config;
    private final Supplier<Normaliser> storageSupplier;
    /**
     * Must be set through setCallback before any result or error is reported, because both paths
     * call it without a null check.
     */
    private id617849390 callback;
    /**
     * Running sum of getCost() for every request sent since the last reset, read through
     * getCreditsUsed.
     */
    private int creditsUsed;
    /**
     * Configured metric items, replaced wholesale by loadUniqueItems; buildRequests checks each
     * one against the seen set.
     */
    private List<AhrefsMetricsItem> uniqueItems = Collections.emptyList();

    private final AhrefsSeenUrls seenUrls = new AhrefsSeenUrls();

    AhrefsProvider(AhrefsApi api, SpiderConfig config, Supplier<Normaliser> storageSupplier) {
        this.api = api;
        this.config = config;
        this.storageSupplier = storageSupplier;
    }

    public final void setCallback(id617849390 callback) {
        this.callback = callback;
    }

    @Override
    public final void id1986286646() {
        seenUrls.clear();
        uniqueItems.clear();
        creditsUsed = 0;
    }

    @Override
    public final API getTracker() {
        return API.API_AHREFS;
    }

    @Override
    public final ApiResponse id1986286646(List<ApiRequestUrl> descriptors) {
        // Only the first descriptor's endpoint is sent. Its cost is counted when the request is
        // made, before any response is known.
        var endpoint = (AhrefsBaseEndpoint<?>) descriptors.getFirst().id142006137();
        creditsUsed += endpoint.getCost();
        return endpoint.getRequest(api);
    }

    @Override
    public final RequestStatus id1986286646(List<ApiRequestUrl> descriptors, ApiResponse requestInfo) {
        // Exactly one descriptor is accepted, since each ApiRequestUrl built here holds a single
        // endpoint.
        if (descriptors.size() != 1) {
            throw new IllegalArgumentException();
        }

        boolean ok;
        var endpoint = (AhrefsBaseEndpoint<?>) descriptors.getFirst().id142006137();
        // This branch decodes the body. A decoding failure raised by handle is turned into an
        // error report instead of a result.
        if (requestInfo.isRetryable()) {
            try {
                var result = new uk.co.mivotor.seospider.api.metrics2.ApiMetrics(storageSupplier.get());
                endpoint.handle(requestInfo, result);
                result.id1986286646();
                // The metrics are wrapped with the endpoint's input URL and its canonical key from
                // the request level.
                uk.co.mivotor.seospider.api.metrics2.ApiResults resultItem = new ApiResults(endpoint.getInput(), endpoint.getKey(), result);
                callback.id1986286646(List.of(resultItem));
                ok = true;
            } catch (AhrefsException e) {
                LOGGER.error("Ahrefs reportResult error: {}. url {}", e.getMessage(), descriptors.get(0));
                reportError(endpoint.getInput(), e.getLocalizedMessage());
                ok = false;
            }
        } else {
            LOGGER.error("Ahrefs reportResult error: {}.url {}", requestInfo.id142006137(), descriptors.get(0));
            // The error text joins two values from the response, separated by a space.
            reportError(endpoint.getInput(), requestInfo.id1986286646() + " " + requestInfo.id142006137());
            ok = false;
        }
        return RequestStatus.id1986286646(ok);
    }

    @Override
    public final boolean shouldQueueRequest(ApiRequestUrl id) {
        return true;
    }

    @Override
    public final boolean shouldQueuePage(AbstractLink row) {
        return seo.spider.results.ResultsManager.id406866189(row) == UnprocessableReason.NONE && id1828583771.id185793919(row);
    }

    @Override
    public final boolean shouldQueueAll(List<AbstractLink> rows) {
        return false;
    }

    @Override
    public final void id185793919() {
        // do nothing
    }

    @Override
    public final int id406866189() {
        return 5;
    }

    @Override
    public final long getStartTime() {
        return 5;
    }

    @Override
    public final List<ApiRequestUrl> buildRequests(AbstractLink row) {
        var inputs = new ArrayList<ApiRequestUrl>();

        var url = row.id945878610();
        // With two configured items and a fresh URL, both pass the check and two requests are
        // built; a later call for the same URL skips them while they stay marked.
        for (var anItem : uniqueItems) {
            var mode = anItem.id();
            if (!seenUrls.contains(url, mode)) {
                var endpoint = anItem.id234677204().id1986286646(row.id945878610(), mode);
                inputs.add(new ApiRequestUrl(row, endpoint));
            }
        }
        // mark the url as seen for every configured mode
        for (var anItem : uniqueItems) {
            var mode = anItem.id();
            seenUrls.add(url, mode);
        }

        return inputs;
    }

    @Override
    public final void markAll(Collection<AbstractLink> rows) {
        // Items are reloaded first, so requests built afterwards follow the current configuration.
        loadUniqueItems(config);
        rows.forEach(row -> removeSeenUrl(row.id945878610()));
    }

    @Override
    public final int id234677204() {
        return uniqueItems.size();
    }

    @Override
    public final void id185793919(AbstractLink row) {
        // do nothing
    }

    @Override
    public final void id406866189(AbstractLink row) {
        removeSeenUrl(row.id945878610());
    }

    @Override
    public final void id1434253325() {
        loadUniqueItems(config);
    }

    final int getCreditsUsed() {
        return creditsUsed;
    }

    /**
     * Sends an ApiMetrics carrying only the error text, together with the URL, through the
     * callback's two-argument overload.
     */
    private void reportError(String url, String error) {
        var result = new uk.co.mivotor.seospider.api.metrics2.ApiMetrics(storageSupplier.get());
        result.id406866189(error);
        callback.id1986286646(List.of(new ApiResults(url, result)), error);
    }

    private void removeSeenUrl(String url) {
        // Covers every AhrefsRequestLevel value rather than only the configured items, so the URL
        // is unmarked under any level it may have been marked with.
        for (var anItem : AhrefsRequestLevel.values()) {
            seenUrls.unmarkSeen(url, anItem);
        }
    }

    private void loadUniqueItems(SpiderConfig config) {
        uniqueItems = seo.spider.columndata.id1310657467.id1986286646(config.id1500234459().id185793919());
        LOGGER.debug(() -> "uniqueItems " + uniqueItems);
    }
}
