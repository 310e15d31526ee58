/*
 * Routes API result batches and record changes from the listener callbacks into the crawl
 * session's url store and into every seo element held by the results manager. Batch callbacks
 * first drop results whose canonical url is not in the store's url map. They append what remains
 * to the matching store, let each element process it, and then update the NORMAL filter store, so
 * an all-unknown batch changes nothing. Record callbacks walk the records with a progress
 * reporter, stop early once it reports busy, and flush the reporter at the end. The session is
 * fetched from the supplier on every use rather than kept.
 */
package seo.spider.results;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import seo.spider.seoelements.ElementGroup;
import seo.spider.seoelements.FilterKeyDefaults;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.api.ApiResultListener;
import uk.co.mivotor.seospider.api.ProgressReporter;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsUrlMode;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.request.RequestLevel;
import uk.co.mivotor.seospider.api.majestic.MajesticRequestLevel;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.utils.functions.VoidCallback;

/**
 * Forwards API results to the seo elements.
 *
 */
final class SeoElementsHandler implements ApiResultListener {
    /**
     * Queried through getContext on each use, so every callback works on whatever session the
     * supplier returns at that moment.
     */
    private final Supplier<CrawlSession> contextSupplier;
    /**
     * Source of the element list that each callback iterates and of the filter views emptied by
     * the refresh methods.
     */
    private final ResultsManager2 elements;

    /**
     * Constructs an {@code SeoElementsHandler}.
     */
    SeoElementsHandler(final Supplier<CrawlSession> contextSupplier,
                       final ResultsManager2 elements
    ) {
        this.contextSupplier = contextSupplier;
        this.elements = elements;
    }

    @Override
    public final void onLinksChanged(final List<ApiResults> data) {
        // Clear followed by addAll replaces the list wholesale with the new batch, unfiltered,
        // unlike the per-source callbacks that append only known urls.
        getContext().getUrlStore().getPageSpeedList().clear();
        getContext().getUrlStore().getPageSpeedList().addAll(data);
        // Elements are re-run only after the list holds the new data, and the NORMAL filters are
        // updated last so they see the elements' new state.
        reloadElements();
        applyFilterKey(FilterKeyType.NORMAL);
    }

    @Override
    public final void onUrlsChanged(final List<ApiResults> data) {
        // Same replace pattern as onLinksChanged, but for the analytics list, followed by
        // processGsc on every element.
        getContext().getUrlStore().getAnalyticsList().clear();
        getContext().getUrlStore().getAnalyticsList().addAll(data);
        resetElements();
        applyFilterKey(FilterKeyType.NORMAL);
    }

    @Override
    public final void onInspectionChanged(final List<ApiResults> data) {
        // Only results whose canonical url is already in the url map go further; e.g. three
        // results with one unknown url leave two, and an all-unknown batch skips storing, element
        // processing and the filter update.
        List<ApiResults> filtered = filterKnownUrls(data);
        if (!filtered.isEmpty()) {
            getContext().getUrlStore().getTitleTable().addAll(filtered);
            // Elements receive the same filtered list that was just appended to the title table.
            for (final SeoElement element : elements.getElements()) {
                element.processUrlInspection(filtered);
            }
            applyFilterKey(FilterKeyType.NORMAL);
        }
    }

    @Override
    public final void onMajesticChanged(final List<ApiResults> data) {
        List<ApiResults> filtered = filterKnownUrls(data);
        if (!filtered.isEmpty()) {
            getContext().getUrlStore().getMajesticStore().addAll(filtered);
            for (final SeoElement element : elements.getElements()) {
                // No data is passed here; the call runs only after the filtered results have been
                // added to the Majestic store.
                element.processMajestic();
            }
            applyFilterKey(FilterKeyType.NORMAL);
        }
    }

    @Override
    public final void onAhrefsChanged(final List<ApiResults> data) {
        List<ApiResults> filtered = filterKnownUrls(data);
        if (!filtered.isEmpty()) {
            getContext().getUrlStore().getAhrefsStore().addAll(filtered);
            for (final SeoElement element : elements.getElements()) {
                element.processAhrefs();
            }
            applyFilterKey(FilterKeyType.NORMAL);
        }
    }

    @Override
    public final void onMozChanged(final List<ApiResults> data) {
        List<ApiResults> filtered = filterKnownUrls(data);
        if (!filtered.isEmpty()) {
            getContext().getUrlStore().getMozStore().addAll(filtered);
            for (final SeoElement element : elements.getElements()) {
                element.processMozscape();
            }
            applyFilterKey(FilterKeyType.NORMAL);
        }
    }

    @Override
    public final void onPageSpeedChanged(final List<ApiResults> data) {
        List<ApiResults> filtered = filterKnownUrls(data);
        if (!filtered.isEmpty()) {
            getContext().getUrlStore().getPageSpeedStore().addAll(filtered);
            for (final SeoElement element : elements.getElements()) {
                element.processPageSpeed(filtered);
            }
            applyFilterKey(FilterKeyType.NORMAL);
        }
    }

    @Override
    public final void onAiChanged(final AiProvider<?> mAiProvider, final List<ApiResults> data) {
        List<ApiResults> filtered = filterKnownUrls(data);
        if (!filtered.isEmpty()) {
            // Results are added to the builder this provider returns for the url store before any
            // element is called.
            mAiProvider.getRequestBuilder(getContext().getUrlStore()).addAll(filtered);
            for (final SeoElement element : elements.getElements()) {
                // Each element is passed the same filtered results that were added to the
                // provider's request builder.
                element.processApi(mAiProvider, filtered);
            }
            applyFilterKey(FilterKeyType.NORMAL);
        }
    }

    @Override
    public final void refreshAll(final ProgressReporter progress) {
        // Empties the views of the keys in ElementGroup.ALL, flushes the analytics list as the
        // store, then re-runs processGsc on all elements.
        processFilterKeys(progress, ElementGroup.ALL, getContext().getUrlStore().getAnalyticsList(), this::resetElements);
    }

    @Override
    public final void refreshFiltered(final ProgressReporter progress) {
        // The defaults are copied so that removing the excluded key does not touch DEFAULT_KEYS
        // itself, and the excluded key's view is left as it is.
        List<SeoElementFilterKey> keys = new ArrayList<>(FilterKeyDefaults.DEFAULT_KEYS);
        keys.remove(FilterKeyDefaults.EXCLUDED_KEY);
        processFilterKeys(progress, keys, getContext().getUrlStore().getPageSpeedList(), this::reloadElements);
    }

    @Override
    public final void onRecordsChanged(final Collection<AbstractLink> records, final ProgressReporter progress) {
        // Each record goes to every element's processUrlInspectionRecord, and its url is added to
        // the title table.
        applyToElements(records, progress, getContext().getUrlStore().getTitleTable(), SeoElement::processUrlInspectionRecord);
    }

    @Override
    public final void onMajesticRecordsChanged(final Collection<AbstractLink> records, final ProgressReporter progress) {
        // One operator per Majestic request level, so each record url is stored once per level
        // format; with L levels and 10 records there are 10·L adds and a progress total of 10·L.
        final List<UnaryOperator<String>> operators = new ArrayList<>();
        for (final MajesticRequestLevel level : MajesticRequestLevel.values()) {
            operators.add(level::formatQuery);
        }
        applyWithOperators(records, progress, getContext().getUrlStore().getMajesticStore(), SeoElement::processMajesticRecords, operators);
    }

    @Override
    public final void onAhrefsRecordsChanged(final Collection<AbstractLink> records, final ProgressReporter progress) {
        final List<UnaryOperator<String>> operators = new ArrayList<>();
        // One normalizer per Ahrefs url mode; each record url is stored once in each normalized
        // form.
        for (final AhrefsUrlMode scope : AhrefsUrlMode.values()) {
            operators.add(scope::normalize);
        }
        applyWithOperators(records, progress, getContext().getUrlStore().getAhrefsStore(), SeoElement::processAhrefsRecords, operators);
    }

    @Override
    public final void onMozRecordsChanged(final Collection<AbstractLink> records, final ProgressReporter progress) {
        final List<UnaryOperator<String>> operators = new ArrayList<>();
        // One normalizer per request level, applied to every record url in turn.
        for (final RequestLevel scope : RequestLevel.values()) {
            operators.add(scope::normalize);
        }
        applyWithOperators(records, progress, getContext().getUrlStore().getMozStore(), SeoElement::processMozscapeRecords, operators);
    }

    @Override
    public final void onPageSpeedRecordsChanged(final Collection<AbstractLink> records, final ProgressReporter progress) {
        applyToElements(records, progress, getContext().getUrlStore().getPageSpeedStore(), SeoElement::processPageSpeedRecord);
    }

    @Override
    public final void onAiRecordsChanged(final AiProvider<?> mAiProvider, final Collection<AbstractLink> records, final ProgressReporter progress) {
        // The store is chosen per provider, and the lambda binds the provider so the shared
        // applyToElements loop can call processApiRecord.
        applyToElements(records, progress, getContext().getUrlStore().storeFor(mAiProvider), (element, record) -> element.processApiRecord(mAiProvider, record));
    }

    /**
     * Calls processGsc on every element; used after the analytics list is replaced and by
     * refreshAll.
     */
    private void resetElements() {
        for (final SeoElement element : elements.getElements()) {
            element.processGsc();
        }
    }

    /**
     * Reloads all elements.
     */
    private void reloadElements() {
        // Calls processGa4 on every element; used after the page speed list is replaced and by
        // refreshFiltered.
        for (final SeoElement element : elements.getElements()) {
            element.processGa4();
        }
    }

    private List<ApiResults> filterKnownUrls(final List<ApiResults> data) {
        Map<String, AbstractLink> urls = getContext().getUrlStore().getUrlMap();
        // Stream.toList returns an unmodifiable list; empty input, or input with no known
        // canonical urls, yields an empty list, which callers use to skip all work.
        return data.stream().filter(it -> urls.containsKey(it.getCanonicalUrl())).toList();
    }

    private void applyFilterKey(final FilterKeyType type) {
        // Looks up the filter store for the given type and updates it; every batch callback passes
        // NORMAL.
        getContext().getStorage().getFilterStore().forType(type).update();
    }

    private CrawlSession getContext() {
        return contextSupplier.get();
    }

    /**
     * Empties the current filter lists of the given keys, reporting progress, then flushes the store
     * unless cancelled.
     */
    private void processFilterKeys(
            final ProgressReporter progress,
            final Collection<SeoElementFilterKey> keys,
            final EntryStore store,
            final VoidCallback callback
    ) {
        // Total is the combined size of every key's current view (first argument 1, CURRENT diff
        // type), measured before any removal so progress counts up to it; e.g. views of sizes 4
        // and 6 give 10.
        int total = keys.stream()
                .map(it -> elements.getElementFilter(1, CrawlDiffType.CURRENT, it))
                .mapToInt(UrlListView::size)
                .sum();
        int count = 0;
        for (final SeoElementFilterKey key : keys) {
            // A busy reporter acts as a stop signal, and the remaining keys are skipped.
            if (progress.isBusy()) {
                break;
            }
            UrlListView filter = elements.getElementFilter(1, CrawlDiffType.CURRENT, key);
            // Entries are removed through the iterator one at a time, with busy checked before
            // each, so a stop can leave a view partly emptied.
            for (final Iterator<AbstractLink> iter = filter.iterator(); iter.hasNext() && !progress.isBusy(); ) {
                iter.next();
                iter.remove();
                count += 1;
                progress.report(total, count);
            }
        }
        if (!progress.isBusy()) {
            store.flush();
        }
        // The callback and the reporter flush run whether or not the loop stopped early; only the
        // store flush depends on that.
        callback.call();
        progress.flush();
    }

    /**
     * Passes each record to every element and adds its url to the store.
     */
    private void applyToElements(
            final Collection<AbstractLink> records,
            final ProgressReporter progress,
            final EntryStore store,
            final BiConsumer<SeoElement, AbstractLink> consumer
    ) {
        // Total counts element calls, e.g. 5 records and 8 elements give 40, and the count rises
        // after each call.
        int total = records.size() * elements.getElements().size();
        int count = 0;
        for (final AbstractLink record : records) {
            for (final SeoElement element : elements.getElements()) {
                consumer.accept(element, record);
                count += 1;
                progress.report(total, count);
                // This break ends only the element loop, so the record's url is still added to the
                // store before the outer check stops, even if some elements never saw that record.
                if (progress.isBusy()) {
                    break;
                }
            }
            store.add(record.getUrl());
            if (progress.isBusy()) {
                break;
            }
        }
        progress.flush();
    }

    /**
     * Notifies every element, then adds each record url, transformed by every operator, to the store.
     */
    private void applyWithOperators(
            final Collection<AbstractLink> records,
            final ProgressReporter progress,
            final EntryStore store,
            final Consumer<SeoElement> before,
            final Collection<UnaryOperator<String>> operators
    ) {
        // Every element is notified once up front, before any url is stored and whatever the
        // records are.
        for (final SeoElement element : elements.getElements()) {
            before.accept(element);
        }
        // Total is records times operators, e.g. 10 records and 3 operators give 30.
        int total = records.size() * operators.size();
        int count = 0;
        for (final UnaryOperator<String> operator : operators) {
            for (final AbstractLink record : records) {
                store.add(operator.apply(record.getUrl()));
                // Busy is checked after the add and before counting, so the url that triggered the
                // stop is stored but not reported.
                if (progress.isBusy()) {
                    break;
                }
                count += 1;
                progress.report(total, count);
            }
            if (progress.isBusy()) {
                break;
            }
        }
        progress.flush();
    }
}
