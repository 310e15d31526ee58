/*
 * Maintains the custom extraction tab: an All list at key position 0, followed by one key per
 * configured extractor at position i + 1. It is fed with internal pages that have status class 2
 * and pass ResponseChecks.isXmlContent. forEachExtractor adds or removes a link in the All list
 * and in every extractor list, choosing keys by position. refreshAllInstances compares the live
 * extraction config with the snapshot in config, drops keys from the first changed extractor
 * onwards, re-registers CustomExtractorOverview factories for the rest, and then takes a new
 * snapshot. reload clears the snapshot and keeps only the All key.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.config.SpiderCustomExtractionConfig;
import seo.spider.extraction.CustomExtractionInfo;
import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.tabs.CustomExtractionAllTab;
import uk.co.mivotor.seospider.tabs.CustomExtractorOverview;
import uk.co.mivotor.seospider.urllist.UrlListView;

public final class CustomExtractionTab extends AbstractSeoElement {
	private static String label = SeoElementTab.CUSTOM_EXTRACTION.getLocalizedName();
	private static SeoElementFilterKey allFilterKey = SeoElementFilterKey.CUSTOM_EXTRACTION_ALL;
	/**
	 * Snapshot of the extraction config as of the last refresh. After reload it is a fresh empty
	 * config, so the next refresh rebuilds the extractor keys whenever the live config differs
	 * from it.
	 */
	private SpiderCustomExtractionConfig config = new SpiderCustomExtractionConfig();

	public CustomExtractionTab(CrawlContext context) {
		super(context, SeoElementTab.CUSTOM_EXTRACTION, Collections.singleton(allFilterKey),
				Collections.emptySet());

		registerKey(allFilterKey, CustomExtractionAllTab::new);

	}

	@Override
	public final void reload() {
		super.reload();
		config = new SpiderCustomExtractionConfig();
		// Keeps only position 0, the All key.
		truncateFilterKeys(1);
	}

	@Override
	public final ChartConfig getChartConfig() {
		return ChartConfig.none();
	}

	@Override
	public final ChartConfig getDiffChartConfig() {
		return ChartConfig.none();
	}

	@Override
	public final List<SeoElementFilterKey> withoutDefaultKey(SeoElementFilterKey key) {
		return Collections.emptyList();
	}

	@Override
	public final boolean accepts(AbstractLink url) {
		return isCustomExtractable(url);
	}

	@Override
	public final void onLinkResults(AbstractLink url, ElementResults results) {
		forEachExtractor(url, v -> v.addToSegments(url));
	}

	@Override
	public final void storeIfAccepted(AbstractLink url) {
		forEachExtractor(url, v -> v.removeMatching(url));
	}

	@Override
	public final void refreshAllInstances() {
		if (!crawler.getConfigState().getCustomExtractionConfig().sameAs(config)) {
			int changeIdx = 0;
			Iterator<CustomExtractionInfo> current = config.iterator();
			Iterator<CustomExtractionInfo> updated =
					crawler.getConfigState().getCustomExtractionConfig().iterator();

			// && short-circuits, so comparison stops at the first pair that differs. With snapshot
			// A,B,C and live A,B2,C, the loop stops with changeIdx 1. If only names differ, every
			// pair matches and changeIdx becomes the shorter length, so no key is rebuilt.
			while (current.hasNext() && updated.hasNext() &&
					current.next().equalsIgnoringName(updated.next())) {
				changeIdx++;
			}

			// The shift by one skips the All key. In the A,B2,C example, changeIdx becomes 2, so
			// All and A stay, and B and C are dropped and rebuilt.
			changeIdx++; // leave All tab

			truncateFilterKeys(changeIdx);

			List<SeoElementFilterKey> all = getFilterKeys();
			List<SeoElementFilterKey> keys = SeoElementTab.getCustomExtractionKeys(crawler.getConfigState());
			// keys uses the same positions as the filter list, including All at 0, so only
			// positions from changeIdx on are appended.
			for (int i = changeIdx; i < keys.size(); i++) {
				// A per-iteration copy of i, needed because the lambda can only capture an
				// effectively final variable. Each overview receives its key position.
				int idx = i;
				SeoElementFilterKey key = keys.get(i);
				all.add(key);
				registerKey(key, c -> new CustomExtractorOverview(c, idx));
			}
			setFilterKeys(all);
		}
		super.refreshAllInstances();
		// The snapshot is built from the live config after the refresh, ready for the next
		// comparison.
		config = new SpiderCustomExtractionConfig(crawler.getConfigState().getCustomExtractionConfig());
	}

	@Override
	public final String getKeyTitle(SeoElementFilterKey key) {
		return Messages.translate("tab.custom_extraction.description");
	}

	@Override
	public final boolean acceptsApi(ApiManager api) {
		// The tab is available only when at least one extractor is configured.
		return getCrawler().getConfigState().getCustomExtractionConfig().getFilterCount() > 0;
	}

	@Override
	public final SeoElementFilterKey getDefaultKey() {
		return allFilterKey;
	}

	public static boolean isCustomExtractable(AbstractLink url) {
		// The cast requires the link to be a PageRecord.
		return url.isInternal() && (DataChecks.statusClass((PageRecord) url) == 2 &&
				ResponseChecks.isXmlContent((PageRecord) url));
	}

	private void forEachExtractor(AbstractLink url, Consumer<UrlListView> action) {
		if (accepts(url)) {
			action.accept(getCurrentList(allFilterKey));

			SpiderCustomExtractionConfig config = crawler.getConfigState().getCustomExtractionConfig();
			List<SeoElementFilterKey> keys = getFilterKeys();
			for (int i = 0; i < config.getFilterCount(); i++) {
				// i + 1 skips the All key. This needs the filter key list to hold at least
				// getFilterCount() + 1 entries, which holds only once refreshAllInstances has
				// synced the keys with the live config.
				action.accept(getCurrentList(keys.get(i + 1)));
			}
		}
	}

	// removes every filter key from position changeIdx onwards
	private void truncateFilterKeys(int changeIdx) {
		List<SeoElementFilterKey> all = getFilterKeys();
		int idx = 0;
		for (Iterator<SeoElementFilterKey> iterator = all.iterator(); iterator.hasNext(); ) {
			SeoElementFilterKey key = iterator.next();
			// Post-increment compares each key's position before advancing, so the key at
			// changeIdx is removed too. A changeIdx of 1 keeps only position 0. iterator.remove
			// allows deletion during the loop.
			if (idx++ >= changeIdx) {
				unregisterKey(key);
				iterator.remove();
			}
		}
		setFilterKeys(all);
	}
}
