/*
 * Receives API result and link callbacks and applies them to the current crawl session, fetched
 * from the supplier on every call. Most result callbacks keep only entries whose canonical URL is
 * a known URL. They add those to a per-source entry store, notify each handler from the results
 * manager and flush the NORMAL filter store. Link callbacks walk the links with the handlers,
 * removing keys from the matching store and reporting progress. They stop early once the reporter
 * is busy. Two clearing callbacks empty filter results and a store, then run a handler hook.
 */
package seo.spider.results;

import static seo.spider.seoelements.CrawlDiffType.CURRENT;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.api.ApiResultListener;
import uk.co.mivotor.seospider.api.ProgressReporter;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsUrlMode;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.majestic.MajesticMode;
import uk.co.mivotor.seospider.api.request.RequestLevel;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.filters.AnalyticsTab;
import uk.co.mivotor.seospider.filters.SearchConsoleTab;
import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.progress.Action;

final class ResultsApiImpl implements ApiResultListener {
	private final ResultsManager handlers;
	private final Supplier<CrawlSession> storageSupplier;

	ResultsApiImpl(Supplier<CrawlSession> storageSupplier, ResultsManager elements) {
		this.storageSupplier = storageSupplier;
		handlers = elements;
	}

	@Override
	public final void onStarted(List<ApiResults> majesticResults) {
		// The GA4 store is replaced wholesale with every result, skipping the known-URL filter the
		// other result callbacks apply. Then each handler's onMajesticHook runs.
		getStorage().getUrlStore().getGa4Store().clear();
		getStorage().getUrlStore().getGa4Store().addAll(majesticResults);
		flushAll();
		refreshFilters(FilterKeyType.NORMAL);
	}

	@Override
	public final void onFailed(List<ApiResults> ahrefsResults) {
		// Same replace pattern on the search console list, followed by each handler's
		// onAhrefsHook.
		getStorage().getUrlStore().getSearchConsoleList().clear();
		getStorage().getUrlStore().getSearchConsoleList().addAll(ahrefsResults);
		resetAll();
		refreshFilters(FilterKeyType.NORMAL);
	}

	@Override
	public final void onSkipped(List<ApiResults> googleSearchConsoleResults) {
		// An empty filtered list leaves the store, handlers and filters untouched. The same holds
		// for the other filtered result callbacks below.
		var known = filterKnownElements(googleSearchConsoleResults);
		if (!known.isEmpty()) {
			getStorage().getUrlStore().getUrlInspectionList().addAll(known);
			for (var handler : handlers.getHandlers()) {
				handler.onUrlInspectionResults(known);
			}
			refreshFilters(FilterKeyType.NORMAL);
		}
	}

	@Override
	public final void onRetrying(List<ApiResults> googleAnalyticsResults) {
		var known = filterKnownElements(googleAnalyticsResults);
		if (!known.isEmpty()) {
			// Handlers are notified with no arguments here, unlike onSkipped, which passes the
			// filtered list.
			getStorage().getUrlStore().getMajesticList().addAll(known);
			for (var handler : handlers.getHandlers()) {
				handler.onMajesticResults();
			}
			refreshFilters(FilterKeyType.NORMAL);
		}
	}

	@Override
	public final void onCancelled(List<ApiResults> pageSpeedResults) {
		var known = filterKnownElements(pageSpeedResults);
		if (!known.isEmpty()) {
			getStorage().getUrlStore().getAhrefsList().addAll(known);
			for (var handler : handlers.getHandlers()) {
				handler.onAhrefsResults();
			}
			refreshFilters(FilterKeyType.NORMAL);
		}
	}

	@Override
	public final void onFinished(List<ApiResults> mozResults) {
		var known = filterKnownElements(mozResults);
		if (!known.isEmpty()) {
			getStorage().getUrlStore().getMozList().addAll(known);
			for (var handler : handlers.getHandlers()) {
				handler.onMozResults();
			}
			refreshFilters(FilterKeyType.NORMAL);
		}
	}

	@Override
	public final void onPaused(List<ApiResults> geminiResults) {
		var known = filterKnownElements(geminiResults);
		if (!known.isEmpty()) {
			// Results go into the Gemini list but reach handlers through onPageSpeedResults.
			getStorage().getUrlStore().getGeminiList().addAll(known);
			for (var handler : handlers.getHandlers()) {
				handler.onPageSpeedResults(known);
			}
			refreshFilters(FilterKeyType.NORMAL);
		}
	}

	@Override
	public final void onAiResults(AiProvider<?> provider, List<ApiResults> results) {
		var known = filterKnownElements(results);
		if (!known.isEmpty()) {
			// The provider chooses its own store within the URL store through getResultStorage.
			provider.getResultStorage(getStorage().getUrlStore()).addAll(known);
			for (var handler : handlers.getHandlers()) {
				handler.onApiResults(provider, known);
			}
			refreshFilters(FilterKeyType.NORMAL);
		}
	}

	@Override
	public final void onProgressDone(ProgressReporter progress) {
		// Empties the search console data filters item by item. The list itself is cleared only if
		// the run was not interrupted, while resetAll runs either way.
		removeFilterKeys(progress, SearchConsoleTab.dataFilterKeys, getStorage().getUrlStore().getSearchConsoleList(),
				this::resetAll);
	}

	@Override
	public final void onProgress(ProgressReporter progress) {
		// AnalyticsTab.filterKeys is copied so that dropping allKey leaves the static collection
		// unchanged.
		var keys = new ArrayList<>(AnalyticsTab.filterKeys);
		keys.remove(AnalyticsTab.allKey);
		removeFilterKeys(progress, keys, getStorage().getUrlStore().getGa4Store(), this::flushAll);
	}

	@Override
	public final void onLinksCancelled(final Collection<AbstractLink> links, ProgressReporter progress) {
		applyToEntries(links, progress, getStorage().getUrlStore().getUrlInspectionList(), AbstractSeoElement::onUrlInspectionLink);
	}

	@Override
	public final void onLinksStarted(Collection<AbstractLink> entries, ProgressReporter progress) {
		// One key function per MajesticMode value, so each link's URL is removed once per mode
		// key. For example, 10 links and 3 modes give 30 units of work.
		List<UnaryOperator<String>> keyFunctions = new ArrayList<>();
		for (var key : MajesticMode.values()) {
			keyFunctions.add(key::toItemKey);
		}
		applyOperators(entries, progress, getStorage().getUrlStore().getMajesticList(),
				AbstractSeoElement::onMajesticLinks, keyFunctions);
	}

	@Override
	public final void onLinksFailed(Collection<AbstractLink> entries, ProgressReporter progress) {
		List<UnaryOperator<String>> keyFunctions = new ArrayList<>();
		for (var key : AhrefsUrlMode.values()) {
			keyFunctions.add(key::normalize);
		}
		applyOperators(entries, progress, getStorage().getUrlStore().getAhrefsList(),
				AbstractSeoElement::onAhrefsLinks, keyFunctions);
	}

	@Override
	public final void onLinksFinished(Collection<AbstractLink> entries, ProgressReporter progress) {
		List<UnaryOperator<String>> keyFunctions = new ArrayList<>();
		for (var key : RequestLevel.values()) {
			keyFunctions.add(key::normalize);
		}
		applyOperators(entries, progress, getStorage().getUrlStore().getMozList(), AbstractSeoElement::onMozLinks,
				keyFunctions);
	}

	@Override
	public final void onLinksRetrying(final Collection<AbstractLink> entries, ProgressReporter progress) {
		applyToEntries(entries, progress, getStorage().getUrlStore().getGeminiList(), AbstractSeoElement::onPageSpeedLink);
	}

	@Override
	public final void onAiLinks(
			AiProvider<?> provider,
			final Collection<AbstractLink> entries,
			ProgressReporter progress) {
        // The provider is bound in the lambda, so each handler gets onApiLink with both the
        // provider and the link.
        applyToEntries(
                entries,
                progress,
                getStorage().getUrlStore().forProvider(provider),
                (handler, link) -> handler.onApiLink(provider, link));
    }

	/**
	 * Runs after the search console list is replaced or cleared.
	 */
	private void resetAll() {
		for (var handler : handlers.getHandlers()) {
			handler.onAhrefsHook();
		}
	}

	/**
	 * Runs after the GA4 store is replaced or cleared.
	 */
	private void flushAll() {
		for (var handler : handlers.getHandlers()) {
			handler.onMajesticHook();
		}
	}

	private List<ApiResults> filterKnownElements(List<ApiResults> results) {
		final var knownUrls = getStorage().getUrlStore().getKnownUrls();
		// Keeps results whose canonical URL is a key of the known-URL map, in their original
		// order. toList returns an unmodifiable list.
		return results.stream().filter(mr -> knownUrls.containsKey(mr.getCanonicalUrl())).toList();
	}

	private void refreshFilters(FilterKeyType keyType) {
		// Only the store for the given key type is flushed, and every caller here passes NORMAL.
		getStorage().getStorage().getFilterStores().get(keyType).flush();
	}

	private CrawlSession getStorage() {
		// Because the supplier is read each time, each callback works on whichever session it
		// currently gives.
		return storageSupplier.get();
	}

	private void removeFilterKeys(
			ProgressReporter progress,
			Collection<SeoElementFilterKey> filterKeys,
			EntryStore store,
			Action flush) {
		// The total is the summed size of each filter's result view for index 1 and CURRENT, taken
		// before any removal so progress counts against the starting size.
		var total = filterKeys.stream()
				.map(filter -> handlers.getFilterResult(1, CURRENT, filter))
				.mapToInt(UrlListView::size)
				.sum();
		var done = 0;
		for (var filterKey : filterKeys) {
			if (progress.isBusy()) {
				break;
			}
			// A fresh view is fetched for each key, and items are removed through its iterator.
			// Busy is checked before every item, so an interruption leaves the remaining items in
			// place.
			for (var iter = handlers.getFilterResult(1, CURRENT, filterKey).iterator(); iter.hasNext();) {
				if (progress.isBusy()) {
					break;
				}
				iter.next();
				iter.remove();
				progress.report(total, ++done);
			}
		}
		// the store is only cleared when the removal ran to the end
		if (!progress.isBusy()) {
			store.clear();
		}
		// The hook and the progress flush run even when the loops stopped early.
		flush.call();
		progress.flush();
	}

	private void applyToEntries(
			Collection<AbstractLink> entries,
			ProgressReporter progress,
			EntryStore store,
			BiConsumer<AbstractSeoElement, AbstractLink> application) {
		// Work is one unit per link per handler, e.g. 4 links and 5 handlers give 20.
		final var work = entries.size() * handlers.getHandlers().size();
		var done = 0;
		for (final var entry : entries) {
			for (final var handler : handlers.getHandlers()) {
				application.accept(handler, entry);
				progress.report(work, ++done);
				if (progress.isBusy()) {
					break;
				}
			}
			// A link leaves the store once all handlers saw it, or once the handler that made the
			// reporter busy did. The check below then skips the remaining links.
			store.remove(entry.getUrl());
			if (progress.isBusy()) {
				break;
			}
		}
		progress.flush();
	}

	private void applyOperators(
			Collection<AbstractLink> entries,
			ProgressReporter progress,
			EntryStore store,
			Consumer<AbstractSeoElement> callBack,
			Collection<UnaryOperator<String>> operators) {
		// Every handler is notified once before any key is removed, unlike applyToEntries, which
		// calls handlers per link.
		handlers.getHandlers().forEach(callBack);
		final var work = entries.size() * operators.size();
		var done = 0;
		for (final var operator : operators) {
			for (final var entry : entries) {
				// The operator maps a link URL to a store key, so one URL can remove one entry per
				// operator.
				store.remove(operator.apply(entry.getUrl()));
				// Busy is checked after the removal but before reporting, so the removal that hit
				// busy is not counted.
				if (progress.isBusy()) {
					break;
				}
				progress.report(work, ++done);
			}
			if (progress.isBusy()) {
				break;
			}
		}
		progress.flush();
	}
}
