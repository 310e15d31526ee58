/*
 * Adapts PageSpeed lookups to a generic API runner, sending one request per URL with at most ten
 * concurrent requests and a 1500 ms delay between them. execute takes the URL of the single item
 * and passes it to the client along with two values from the configuration. processResult parses
 * the response body and checks that the final URL it reports matches the requested one. It then
 * either stores the configured metrics plus the raw JSON, or reports a failure. Results and
 * failures both reach the runner only through the callback, so setCallback must be called before
 * processResult or onNoCredits.
 */
package uk.co.mivotor.seospider.api.pagespeed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.config.id1193039905;
import seo.spider.results.id575491747;
import seo.spider.seoelements.id431726276;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.id617849390;
import uk.co.mivotor.seospider.api.pagespeed.json.id142006137;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.id1310657467;
import uk.co.mivotor.utils.utils.id284993349;

public class PageSpeedApi implements uk.co.mivotor.seospider.api.g.id1434253325, id1434253325 {
    private static final Logger LOG = LogManager.getLogger(PageSpeedApi.class);
    private static final int MAX_RESULTS = 40;
    private static final int REQUEST_DELAY_MS = 1500;
    private static final int MAX_CONCURRENT_REQUESTS = 10;
    /**
     * Returned by getBatchSize; execute and processResult assert exactly one item, so raising this
     * would break them.
     */
    private static final int ITEMS_PER_BATCH = 1;

    private final id1193039905 config;
    private final Supplier<id1310657467> storageSupplier;
    private final uk.co.mivotor.seospider.api.pagespeed.a.id185793919 client;
    /**
     * Stays null until setCallback; reportFailure, addResult and onNoCredits dereference it
     * without a check.
     */
    private id617849390 callback;

    public PageSpeedApi(
            id1193039905 config,
            Supplier<id1310657467> storageSupplier) {
        this.config = config;
        this.storageSupplier = storageSupplier;
        this.client = new uk.co.mivotor.seospider.api.pagespeed.a.id185793919();
        this.callback = null;
    }

    @Override
    public final API getApi() {
        return API.API_PAGE_SPEED;
    }

    @Override
    public final boolean accepts(uk.co.mivotor.seospider.api.g.id247932021 request) {
        return true;
    }

    @Override
    public final boolean isApplicable(id995128248 url) {
        // A URL qualifies only when the results lookup returns NONE and the element check also
        // passes.
        return seo.spider.results.id1310657467.id406866189(url) == id575491747.NONE && id431726276.id185793919(url);
    }

    @Override
    public final uk.co.mivotor.seospider.api.g.id1986286646 execute(List<uk.co.mivotor.seospider.api.g.id247932021> items) {
        // The assert only runs with assertions enabled; otherwise any items after the first are
        // ignored.
        assert items.size() == 1;
        String url = items.getFirst().id1986286646().id945878610();
        return client.id1986286646(url, config.id1432038781().id185793919(), config.id1432038781().id142006137());
    }

    @Override
    public final uk.co.mivotor.seospider.api.g.id234677204 processResult(List<uk.co.mivotor.seospider.api.g.id247932021> items,
                                                                               uk.co.mivotor.seospider.api.g.id1986286646 response) {
        boolean success = false;
        assert items.size() == 1;
        String requestedUrl = items.getFirst().id1986286646().id945878610();

        // Only a response that reports success is parsed; otherwise its toString becomes the
        // failure message.
        if (response.id406866189()) {
            Optional<id142006137> jsonResponse = PageSpeedResponses.parseResponse(response.id185793919());
            if (jsonResponse.isPresent()) {
                id142006137 data = jsonResponse.get();
                String finalUrl = data.id142006137().id1986286646();
                if (requestedUrl.equals(finalUrl)) {
                    success = addResult(requestedUrl, data);
                } else {
                    LOG.info(() -> "Not adding PageSpeed api data as requestedUrl: " + requestedUrl + " not equal to finalUrl: " + finalUrl);

                    reportFailure(requestedUrl,
                            uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.error.redirected_to_url", finalUrl));
                }
            } else {
                LOG.error("PageSpeedApi request error, no data found in response for url: {}", requestedUrl);

                reportFailure(requestedUrl, uk.co.mivotor.seospider.w.id1986286646.id1986286646("api.no_data_in_response"));
            }
        } else {
            reportFailure(requestedUrl, response.toString());
        }

        return uk.co.mivotor.seospider.api.g.id234677204.id1986286646(success);
    }

    /**
     * Builds a fresh record on the current storage and puts the message on it. It pairs the record
     * with the URL in a one-element list and hands both the list and the message to the callback.
     */
    private void reportFailure(String url, String failureMessage) {
        LOG.warn("PageSpeed metricsRequestFailure: {}", failureMessage);

        List<uk.co.mivotor.seospider.api.h.id185793919> creditBasedFailedItems = new ArrayList<>();
        // The supplier is asked again on every failure, so each record uses whatever storage is
        // current at that moment.
        uk.co.mivotor.seospider.api.h.id1986286646 metastatistics = new uk.co.mivotor.seospider.api.h.id1986286646(storageSupplier.get());
        metastatistics.id406866189(failureMessage);
        creditBasedFailedItems.add(new uk.co.mivotor.seospider.api.h.id185793919(url, metastatistics));
        callback.id1986286646(creditBasedFailedItems, failureMessage);

    }

    @Override
    public final boolean supportsBatch(List<id995128248> items) {
        return true;
    }

    @Override
    public final void onNoCredits() {
        // Fails with a NullPointerException if setCallback has not been called yet.
        callback.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("api.pagespeed.nocredits.message",
                API.API_PAGE_SPEED.id1986286646()));
    }

    @Override
    public final int getMaxConcurrentRequests() {
        return MAX_CONCURRENT_REQUESTS;
    }

    @Override
    public final long getRequestDelayMs() {
        // The int constant is widened to long, giving 1500.
        return REQUEST_DELAY_MS;
    }

    @Override
    public final List<uk.co.mivotor.seospider.api.g.id247932021> toRequests(id995128248 url) {
        // Yields one request per URL, which matches the batch size of one.
        return List.of(new uk.co.mivotor.seospider.api.g.id247932021(url));
    }

    @Override
    public final int getBatchSize() {
        return ITEMS_PER_BATCH;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onUrlsAdded(Collection<id995128248> ids) {
    }

    @Override
    public final void onUrlQueued(id995128248 url) {
    }

    @Override
    public final void onUrlFinished(id995128248 url) {
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void setCallback(id617849390 callback) {
        this.callback = callback;
    }

    private boolean addResult(String url,
                              id142006137 data) {
        // success is never changed below, so any call that reaches the end returns true; an
        // AssertionError from addMetric escapes instead.
        boolean success = true;

        uk.co.mivotor.seospider.api.h.id1986286646 metricsData = new uk.co.mivotor.seospider.api.h.id1986286646(storageSupplier.get());
        metricsData.id1986286646();
        Set<PageSpeedMetricsItem> pageSpeedConfig = config.id1432038781().id1986286646();

        // Add all the configured metrics to the result
        for (PageSpeedMetricsItem metric : pageSpeedConfig) {
            addMetric(metricsData, data, metric);
        }

        // Add the JSON response
        addMetric(metricsData, data, PageSpeedMetricsItem.JSON_RESPONSE);

        List<uk.co.mivotor.seospider.api.h.id185793919> apiDataToStore = new ArrayList<>();
        apiDataToStore.add(new uk.co.mivotor.seospider.api.h.id185793919(url, metricsData));
        // The stored list always has one entry: the requested URL paired with its metrics record.
        callback.id1986286646(apiDataToStore);

        return success;
    }

    /**
     * A null metric value is skipped silently. A non-null value must have exactly the expected
     * class, and only then does the metric's second check on data decide whether the value is
     * written to the record.
     */
    private static void addMetric(uk.co.mivotor.seospider.api.h.id1986286646 metricsData,
                                  id142006137 data, PageSpeedMetricsItem metric) {
        String columnName = metric.id142006137();
        Object metricVal = metric.id1986286646(data);
        if (metricVal != null) {
            // Uses equals on classes, not assignability, so a subclass of the expected class also
            // counts as a mismatch. The AssertionError propagates through addResult and
            // processResult.
            if (!metricVal.getClass().equals(metric.id1434253325().id1986286646())) {
                String message = "PageSpeed metric type mismatch for metric " + metric + ". Expected " + metric.id1434253325().id1986286646()
                        + " but was " + metricVal.getClass()
                        + ". Data '" + metricVal + "'";
                LOG.fatal(() -> message);
                throw new AssertionError(message);
            }

            if (metric.id142006137(data)) {
                metricsData.id1986286646(columnName, metricVal);
            }
        }
    }

    @Override
    public final id284993349 validateKey(String secretKey) {

        // Empty or whitespace-only keys return the missing-key result without touching the client.
        if (secretKey.isBlank()) {
            return id284993349.id142006137(
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.psi.secret_key_missing", "PSI.secretkey"));
        } else {
            // The key is first passed to the client and then validated by a second call; the
            // result of that second call is returned.
            client.id1986286646(secretKey);
            return client.id142006137(secretKey);
        }
    }

}
