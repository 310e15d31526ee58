package uk.co.mivotor.seospider.api.pagespeed;

import java.util.List;
import java.util.Map;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.outcome.ApiRequestEngine;
import uk.co.mivotor.seospider.api.request.ApiRequestQueueStats;
import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.api.outcome.RequestManager;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Pairs a PageSpeed data source implementation with the {@link ApiRequestEngine} that handles its
 * data.
 */
final class DataSourceHolder<T extends RequestManager & PageSpeedApi> {
    /**
     * Each instance wraps one data source in the engine, which handles its data; the source itself
     * is reached only through fetch and setOptions.
     */
    final T source;

    final ApiRequestEngine state;

    /**
     * Both suppliers run on every use, so the engine always works against whatever crawl session
     * results currently hold, not the one present at construction.
     */
    DataSourceHolder(final T source, final CrawlSessionResults results) {
        this.source = source;
        // The engine gets the same source and looks the crawl's PageSpeed store up on each use.
        this.state = new ApiRequestEngine(this.source,
                () -> results.getSession(DiffType.CRAWL).getUrlStore().getPageSpeedList(),
                () -> results.getSession(DiffType.CRAWL).getCrawlController().isPausedOrIdle());
    }

    /**
     * Validation goes only to the source and leaves the engine untouched.
     */
    public final ValidationResult fetch(final String apiKey) {
        return source.validate(apiKey);
    }

    /**
     * The engine is configured before the source.
     */
    final void setOptions(final ApiCallback options) {
        // Both sides must get the same callback; until this runs, the source has no callbacks and
        // any result it reports throws.
        this.state.setListener(options);
        this.source.setCallback(options);
    }

    final void reset() {
        this.state.cancel();
    }

    final void disconnect() {
        this.state.reset();
    }

    final void connect() {
        this.state.pause();
    }

    final void reload() {
        this.state.spiderComplete();
    }

    final void submitRequest(final ApiRequestUrl request) {
        this.state.submitRequest(request);
    }

    final void submitData(final AbstractLink link) {
        this.state.submitPage(link);
    }

    final void storeData(final AbstractLink link) {
        this.state.removePage(link);
    }

    final void storeAll(final List<AbstractLink> links) {
        this.state.submitBatch(links);
    }

    final void storeMap(final Map<String, AbstractLink> links) {
        this.state.submitPages(links);
    }

    final void flush() {
        this.state.resume();
    }

    final void check() {
        this.state.stop();
    }

    final boolean isBusy() {
        return this.state.isBusy();
    }

    final ApiRequestQueueStats getStatusReporter() {
        return this.state.getStatusReporter();
    }
}
