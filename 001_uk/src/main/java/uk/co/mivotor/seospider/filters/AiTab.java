/*
 * Maintains the AI tab, which holds an All list of internal pages with status class 2 and one
 * filter list per configured prompt of each AI provider. Crawl events add or remove a link in the
 * All list, and in each prompt list for which that provider's stored response has a result. API
 * events do the same from fresh or stored responses. reload resets the keys to All and snapshots
 * every provider's config in aiConfigs. refreshAllInstances compares each prompt with that
 * snapshot, re-registers changed prompt keys, drops stale AI keys and saves the config again.
 */
package uk.co.mivotor.seospider.filters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiProviderConfig;
import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.tabs.AllAiProvidersFilter;
import uk.co.mivotor.seospider.tabs.SingleAiProviderTab;
import uk.co.mivotor.seospider.urllist.UrlListView;

public final class AiTab extends AbstractSeoElement {
	private static final Logger logger = LogManager.getLogger(AiTab.class);
	private static String label = SeoElementTab.AI.getLocalizedName();
	private static SeoElementFilterKey allFilterKey = SeoElementFilterKey.AI_FILTER_ALL;

	// map containing current ai config instance to check against to see if there have been any changes
	private final Map<AiProvider<?>, AiProviderConfig<?>> aiConfigs = new HashMap<>();

	/**
	 * Starts with only the All key, backed by an AllAiProvidersFilter, and passes the API of every
	 * known provider to the superclass.
	 */
	public AiTab(CrawlContext context) {
		super(context, SeoElementTab.AI, Collections.singleton(allFilterKey),
				AiProviders.getProviders().stream().map(AiProvider::getApi).toList());

		registerKey(allFilterKey, AllAiProvidersFilter::new);
	}

	@Override
	public final void reload() {
		super.reload();

		// Resets to just the All key and fills the snapshot map with fresh provider configs;
		// refreshAllInstances reads this map, so reload must run first.
		setFilterKeys(List.of(allFilterKey));

		AiProviders.getProviders().forEach(provider -> aiConfigs.put(provider, provider.newAiConfig()));
	}

	@Override
	public final void onLinkResults(AbstractLink url, ElementResults results) {
		// The All list takes every accepted page. Prompt lists take it only where a provider has a
		// stored response for its address.
		if (accepts(url)) {
			getCurrentList(allFilterKey).addToSegments(url);
			forEachAi(url, v -> v.addToSegments(url));
		}
	}

	@Override
	public final void storeIfAccepted(AbstractLink url) {
		if (accepts(url)) {
			// Mirrors onLinkResults: the link is removed from the All list and from each prompt
			// list its stored responses point to.
			getCurrentList(allFilterKey).removeMatching(url);
			forEachAi(url, v -> v.removeMatching(url));
		}
	}

	@Override
	public final String getKeyTitle(SeoElementFilterKey key) {
		return Messages.translate("tab.ai.description");
	}

	@Override
	public final ChartConfig getChartConfig() {
		return ChartConfig.bar();
	}

	@Override
	public final ChartConfig getDiffChartConfig() {
		return ChartConfig.diffBar();
	}

	@Override
	public final boolean acceptsApi(ApiManager api) {
		// Returns true at the first provider that has any prompt, and false when there are no
		// providers or none has prompts.
		for (AiProvider<?> provider : AiProviders.getProviders()) {
			final AbstractAiConfig config = provider.getAiConfig(crawler.getConfigState());
			if (config.getPromptCount() != 0) { // only one API needs prompts for the tab to be available
				return true;
			}
		}
		return false;
	}

	@Override
	public final boolean accepts(AbstractLink url) {
		// The cast means every link passed in must be a PageRecord, or a ClassCastException is
		// thrown.
		return url.isInternal() && DataChecks.statusClass((PageRecord) url) == 2;
	}

	@Override
	public final SeoElementFilterKey getDefaultKey() {
		return allFilterKey;
	}

	@Override
	public final void refreshAllInstances() {
		ArrayList<SeoElementFilterKey> latestKeys = new ArrayList<>();
		latestKeys.add(allFilterKey);
		for (AiProvider<?> provider : AiProviders.getProviders()) {
			final AiProviderConfig<?> currentConfig = provider.getAiConfig(crawler.getConfigState());
			// The snapshot taken by reload or the previous refresh; an entry must exist for every
			// provider before this runs.
			final AiProviderConfig<?> oldConfig = aiConfigs.get(provider);

			List<SeoElementFilterKey> providerKeys = provider.getFilterKeys(crawler.getConfigState());
			for (SeoElementFilterKey filter : providerKeys) {
				final AiInfo prompt = provider.getInfoAt(filter.getIndex(), crawler.getConfigState());
				AiInfo cachedPrompt = null;
				// A prompt added since the snapshot has no cached counterpart. With 2 old prompts
				// and 3 current ones, indices 0 and 1 are compared with cached prompts, and index
				// 2 is compared with null.
				if (filter.getIndex() < oldConfig.getPromptCount()) {
					cachedPrompt = oldConfig.getPrompt(filter.getIndex());
				}

				if (!prompt.isSameAs(cachedPrompt)) {
					// Unregistering and then registering makes the key build a SingleAiProviderTab
					// for the changed prompt, while unchanged keys keep their registration.
					unregisterKey(filter); // remove the key
					registerKey(filter, c -> new SingleAiProviderTab(provider, c)); // replace the tab factory

				}
			}

			// save config instance
			aiConfigs.put(provider, currentConfig.copy());

			// latestKeys ends up as All first, then each provider's keys in provider order, which
			// becomes the tab's filter order.
			latestKeys.addAll(providerKeys);
		}

		// AI keys that are no longer produced by any provider are removed, but only when isKeyRegistered
		// reports them as registered.
		SeoElementTab.getKeysForTab(SeoElementTab.AI).stream()
				.filter(f -> !latestKeys.contains(f))
				.filter(this::isKeyRegistered)
				.forEach(this::unregisterKey);

		// The new key list is set before delegating, so the superclass refresh works on the
		// up-to-date keys.
		setFilterKeys(latestKeys);
		super.refreshAllInstances();
	}

	@Override
	public final void onApiResults(AiProvider<?> provider, final List<ApiResults> results) {
		super.onApiResults(provider, results);
		for (ApiResults result : results) {
			final ApiMetrics response = result.getMetrics();
			// Results whose metrics key matches no known URL are skipped.
			final AbstractLink url =
					crawler.getCrawlSession().getUrlStore().getKnownUrls().get(result.getMetricsKey());
			if (url != null) {
				forEachResult(provider, response, v -> {
					// only add if the address isn't present in this view already
					if (!v.containsAddress(url.getUrl())) {
						v.addToSegments(url);
					}
				});
			}
		}
	}

	@Override
	public final void onApiLink(AiProvider<?> provider, AbstractLink url) {
		super.onApiLink(provider, url);
		// If the URL has no stored response for this provider, none of the prompt lists are
		// touched.
		final ApiMetrics response = url.getOwner().getUrlStore().forProvider(provider).get(url.getUrl());
		if (response != null) {
			forEachResult(provider, response, v -> v.removeMatching(url));
		}
	}

	private void forEachAi(AbstractLink url, Consumer<UrlListView> action) {
		for (AiProvider<?> provider : AiProviders.getProviders()) {
			// if this address has not been analyzed, we should skip it
			final ApiMetrics response = url.getOwner().getUrlStore().forProvider(provider).get(url.getUrl());
			if (response != null) {
				forEachResult(provider, response, action);
			}
		}
	}

	private void forEachResult(AiProvider<?> provider, ApiMetrics response,
	                           Consumer<UrlListView> action) {
		// Each prompt result carries the index of its prompt, and that index is mapped by position
		// onto the provider's current filter keys.
		final List<PromptResult> prompts = PromptResult.fromResponse(response);
		final List<SeoElementFilterKey> filterKeys = provider.getFilterKeys(crawler.getConfigState());
		prompts.forEach(prompt -> {
			final int idx = prompt.getPromptIdx();
			// Results for prompt indices that are no longer configured are ignored without a
			// warning. If a response covers indices 0 to 3 but only 2 prompts remain, indices 2
			// and 3 are dropped.
			if (idx < filterKeys.size()) {
				SeoElementFilterKey filterKey = filterKeys.get(idx);
				UrlListView view = getCurrentList(filterKey);
				if (view != null) {
					action.accept(view);
				} else {
					// The key still exists in the provider config, but the tab has no list for it,
					// so the action is skipped.
					logger.warn("filterKey {} no longer exists in ai {} config", filterKey, provider.getName());
				}
			}
		});
	}
}
