/*
 * Runs URL inspection requests one URL at a time. inspect picks a site URL for the inspection URL,
 * either the match from the loaded site list or the default site URL, records that pairing and
 * sends the request over the current connection, turning JSON and IO failures into error results.
 * processResult drops the pairing, copies each non-null field of the inspection result into a
 * record built from the storage supplier and sends it to the result sink, or reports an error.
 * connect, setSites and setResultSink must run before inspect and processResult, which read that
 * state without null checks; disconnect clears the connection and sites.
 */
package uk.co.mivotor.seospider.api.inspection;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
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

import seo.spider.config.id1193039905;
import seo.spider.results.id575491747;
import seo.spider.seoelements.id1552810295;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.id617849390;
import uk.co.mivotor.seospider.api.inspection.json.URLInspectionRequest;
import uk.co.mivotor.seospider.api.inspection.json.id1702790497;
import uk.co.mivotor.seospider.api.inspection.json.id896187477;
import uk.co.mivotor.seospider.data.id476788963;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.id1310657467;

/**
 * Client implementation for the URL Inspection API.
 * <p>
 * Optionally maps each inspected URL to the best matching Site URL from the available properties,
 * falling back to the configured Site URL.
 */
public class UrlInspectionClient implements uk.co.mivotor.seospider.api.g.id1434253325 {

    private static final Logger LOG = LogManager.getLogger(UrlInspectionClient.class);

    private static final long INTERVAL_SECONDS = 600L;
    private static final long DELAY_MILLIS = 100L;
    /**
     * A batch size of one matches the single-item rule that inspect, processResult and remove
     * enforce with SINGLE_URL_ERROR, and toRequests makes exactly one request per URL.
     */
    private static final int BATCH_SIZE = 1;
    private static final int CONCURRENCY = 10;
    private static final String SINGLE_URL_ERROR = "urls must be a list with a single item";

    /**
     * Set by connect and cleared by disconnect; inspect reads it without a check, so connect must
     * have run first.
     */
    private final AtomicReference<uk.co.mivotor.seospider.api.inspection.a.id234677204> connection
            = new AtomicReference<>(null);
    private final Supplier<id1310657467> storageSupplier;
    private final id1193039905 config;
    /**
     * Default site URL given to setSites; it is the fallback when no entry in siteUrls matches.
     */
    private final AtomicReference<String> siteUrl = new AtomicReference<>(null);
    /**
     * Synchronized list built by setSites; remove takes entries out of it and inspect matches
     * against a copy of it.
     */
    private final AtomicReference<List<String>> siteUrls = new AtomicReference<>(null);
    /**
     * Site URL chosen for each inspection URL still in flight: put by inspect, removed by
     * processResult or remove, emptied by clearCache.
     */
    private final Map<String, String> siteUrlByInspectionUrl = new ConcurrentHashMap<>();
    /**
     * Null until setResultSink runs; processResult, reportError and showNoCreditsMessage all send
     * to it.
     */
    private id617849390 resultSink = null;

    public UrlInspectionClient(final id1193039905 config,
                               final Supplier<id1310657467> storageSupplier) {
        this.storageSupplier = storageSupplier;
        this.config = config;
    }

    @Override
    public final API getApi() {
        return API.API_URL_INSPECTION;
    }

    @Override
    public final boolean supports(final uk.co.mivotor.seospider.api.g.id247932021 request) {
        return true;
    }

    @Override
    public final boolean supports(final id995128248 url) {
        // A URL is supported only when the storage option id1986286646 is on and the results check
        // id406866189 gives NONE; it is then rejected by the storage predicate, and otherwise
        // accepted only if id1552810295.id1986286646 passes.
        if (this.config.id1310657467().id1986286646()
                && seo.spider.results.id1310657467.id406866189(url) == id575491747.NONE) {
            // excluded when the storage option is on and the URL fails the storage check
            boolean storagePredicate = this.config.id1310657467().id142006137()
                    && !id476788963.id1986286646(url);
            return !storagePredicate && id1552810295.id1986286646(url);
        }
        return false;
    }

    @Override
    public final uk.co.mivotor.seospider.api.g.id1986286646 inspect(
            final List<uk.co.mivotor.seospider.api.g.id247932021> list) {
        if (list.size() != 1) {
            throw new IllegalArgumentException(SINGLE_URL_ERROR);
        }
        final String inspectionUrl = Objects.requireNonNull(list.getFirst().id1986286646().id945878610(),
                "inspectionUrl cannot be null");
        final String siteUrlValue;
        // With option id185793919 on, the inspection URL is matched against a copy of siteUrls, so
        // the match runs on a fixed list while remove may shrink the shared one; no match falls
        // back to the default.
        if (this.config.id1310657467().id185793919()) {
            siteUrlValue = id142006137.id1986286646(inspectionUrl,
                    List.copyOf(this.siteUrls.get())).orElse(this.siteUrl.get());
        } else {
            siteUrlValue = this.siteUrl.get();
        }
        // Both branches can yield null when setSites has not run or disconnect cleared the sites,
        // so the request stops here.
        Objects.requireNonNull(siteUrlValue, "siteUrl cannot be null");
        // Recorded so remove can later find which site URL was used for this inspection URL.
        this.siteUrlByInspectionUrl.put(inspectionUrl, siteUrlValue);

        final URLInspectionRequest request = new URLInspectionRequest(inspectionUrl, siteUrlValue);

        try {
            // The default being absent from siteUrls means no request is sent. For example,
            // default A with siteUrls [B]: a URL matching nothing falls back to A, A is not in the
            // list, so the quota-exceeded response is returned.
            if (this.config.id1310657467().id185793919() && siteUrlValue.equals(this.siteUrl.get())
                    && !this.siteUrls.get().contains(siteUrlValue)) {
                LOG.debug("Short-cutting quota exceeded response for '{}'", inspectionUrl);
                // short-cut with a quota exceeded response
                return uk.co.mivotor.seospider.api.g.id1986286646.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                        "api.url_inspection.nocredits.short_circuit_response"));
            }
            LOG.debug("Inspecting '{}' with site url='{}'", inspectionUrl, siteUrlValue);
            // JSON syntax and IO failures from the connection become error results carrying the
            // exception message instead of propagating.
            return this.connection.get().id1986286646(request);
        } catch (JsonSyntaxException ex) {
            LOG.warn("Invalid JSON for '{}': {}", inspectionUrl, ex);
            return uk.co.mivotor.seospider.api.g.id1986286646.id1986286646(ex.getLocalizedMessage());
        } catch (IOException ex) {
            LOG.warn("URL Inspection response error for '{}': {}", inspectionUrl, ex);
            return uk.co.mivotor.seospider.api.g.id1986286646.id1986286646(ex.getLocalizedMessage());
        }
    }

    @Override
    public final uk.co.mivotor.seospider.api.g.id234677204 processResult(
            final List<uk.co.mivotor.seospider.api.g.id247932021> list,
            final uk.co.mivotor.seospider.api.g.id1986286646 result) {
        if (list.size() != 1) {
            throw new IllegalArgumentException(SINGLE_URL_ERROR);
        }
        boolean success = false;
        final String inspectionUrl = list.getFirst().id1986286646().id945878610();
        // The pairing is dropped before the result is checked, so it goes on success and on
        // failure alike.
        this.siteUrlByInspectionUrl.remove(inspectionUrl);
        // id406866189 selects the success path; a failed result has its message id142006137
        // reported, and parsed content without an inspection result is also reported as an error.
        if (result.id406866189()) {
            final String content = result.id185793919();
            LOG.debug("Inspection API content='{}'", content);
            final id1702790497 response = id1702790497.id1986286646(content);
            final id896187477 inspectionResult;
            if ((inspectionResult = response.id1986286646()) != null) {
                LOG.debug("Inspection Result for '{}': {}", inspectionUrl, inspectionResult);
                final uk.co.mivotor.seospider.api.h.id1986286646 ur = new uk.co.mivotor.seospider.api.h.id1986286646(
                        this.storageSupplier.get());
                // Each value of id1434253325 supplies a key and extracts its value from the
                // inspection result; null values are skipped, so absent fields are never stored.
                for (final id1434253325 field : id1434253325.values()) {
                    final String key = field.id185793919();
                    final Object value;
                    if ((value = field.id1986286646(inspectionResult)) != null) {
                        ur.id1986286646(key, value);
                    }
                }
                // Called once all fields are set and before the record is sent to the sink.
                ur.id1986286646();
                this.resultSink.id1986286646(List.of(new uk.co.mivotor.seospider.api.h.id185793919(inspectionUrl, ur)));
                success = true;
            } else {
                final String message = "Inspection Result not found in response: " + inspectionUrl;
                LOG.warn(message);
                reportError(inspectionUrl, message);
            }
        } else {
            reportError(inspectionUrl, result.id142006137());
        }
        // success is true only when an inspection result was found and sent.
        return uk.co.mivotor.seospider.api.g.id234677204.id1986286646(success);
    }

    @Override
    public final boolean remove(List<id995128248> list) {
        if (list.size() != 1) {
            throw new IllegalArgumentException(SINGLE_URL_ERROR);
        }
        boolean result = true;
        // Only with option id185793919 on: the site URL recorded for this URL is taken out of
        // siteUrls, so later inspections can no longer match it, and false is returned; otherwise
        // nothing changes and true is returned.
        if (this.config.id1310657467().id185793919()) {
            final id995128248 url = list.getFirst();
            final String siteU = this.siteUrlByInspectionUrl.remove(url.id945878610());
            this.siteUrls.get().remove(siteU);
            result = false;
        }
        return result;
    }

    @Override
    public final void showNoCreditsMessage() {
        // Needs setResultSink to have run, as the message goes straight to the sink.
        this.resultSink.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                "api.url_inspection.nocredits.message",
                "https://developers.google.com/search/blog/2022/01/url-inspection-api#usage-limits"));
    }

    @Override
    public final int getConcurrency() {
        return CONCURRENCY;
    }

    @Override
    public final long getDelay() {
        return DELAY_MILLIS;
    }

    @Override
    public final List<uk.co.mivotor.seospider.api.g.id247932021> toRequests(
            final id995128248 url) {
        return List.of(new uk.co.mivotor.seospider.api.g.id247932021(url));
    }

    @Override
    public final int getBatchSize() {
        return BATCH_SIZE;
    }

    @Override
    public final void onStart() {
        // empty
    }

    @Override
    public final void onCompleted(final Collection<id995128248> batch) {
        // empty
    }

    @Override
    public final void onSkipped(final id995128248 url) {
        // empty
    }

    @Override
    public final void onRetry(final id995128248 url) {
        // empty
    }

    @Override
    public final void clearCache() {
        // Only in-flight pairings are cleared; the connection and the sites stay.
        this.siteUrlByInspectionUrl.clear();
    }

    public final void connect(final uk.co.mivotor.seospider.api.inspection.a.id234677204 connection) {
        LOG.debug("URL Inspection connect");
        this.connection.set(connection);
    }

    public final void disconnect() {
        LOG.debug("URL Inspection disconnect");
        // The sites are reset as well, so inspect fails with NullPointerException until setSites
        // runs again.
        this.connection.set(null);
        this.siteUrl.set(null);
        this.siteUrls.set(null);
    }

    /**
     * Initialise with the default <code>siteUrl</code> for the site (first param),
     * and the possible siteUrls.
     */
    public final void setSites(final String siteUrlValue, final List<String> sites) {
        this.siteUrl.set(Objects.requireNonNull(siteUrlValue));
        // siteUrls holds what id142006137.id1986286646 builds from the sites and the default,
        // wrapped so that remove's changes are synchronized.
        final List<String> allSites = id142006137.id1986286646(sites, siteUrlValue);
        this.siteUrls.set(Collections.synchronizedList(allSites));
    }

    public final void setResultSink(final id617849390 resultSink) {
        this.resultSink = resultSink;
    }

    /**
     * Shared error path: builds a record holding only the message and sends it for the inspection
     * URL through the same sink as a success.
     */
    private void reportError(final String inspectionUrl, final String message) {
        final uk.co.mivotor.seospider.api.h.id1986286646 ur =
                new uk.co.mivotor.seospider.api.h.id1986286646(this.storageSupplier.get());
        // record the error message
        ur.id406866189(message);
        this.resultSink.id1986286646(List.of(
                new uk.co.mivotor.seospider.api.h.id185793919(inspectionUrl, ur)));
    }
}
