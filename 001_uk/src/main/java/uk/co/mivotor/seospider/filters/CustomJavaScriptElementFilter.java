/*
 * Sorts crawled pages into a custom JavaScript tab that has one "all" list plus one list per
 * configured snippet, keyed by position. Key 0 is always the all key, and the key at position i+1
 * belongs to snippet i. forEachApplicable sends each accepted page to the all list and to the list
 * of every snippet whose content types cover the page's content type. refreshAllInstances compares
 * a saved copy of the snippet config with the crawler's current one. It keeps the keys for the
 * unchanged leading snippets, rebuilds the rest, then saves a fresh copy, while reload empties
 * that copy and drops every snippet key.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.config.custom.javascript.CustomJavaScriptInfo;
import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;
import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.javascript.JavaScriptRunner;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.tabs.CustomJavaScriptAllTab;
import uk.co.mivotor.seospider.tabs.CustomJavaScriptOverview;
import uk.co.mivotor.seospider.urllist.UrlListView;

public class CustomJavaScriptElementFilter extends AbstractSeoElement {
	private static String cachedDescription;
	private static SeoElementFilterKey allKey;
	/**
	 * Copy of the snippet config taken at the last refresh, compared against the crawler's live
	 * config to find which snippet keys still hold; reload resets it to an empty config.
	 */
	private SpiderCustomJavaScriptConfig config = new SpiderCustomJavaScriptConfig();

	static {
		SeoElementTab.CUSTOM_JAVASCRIPT.getLocalizedName();
		allKey = SeoElementFilterKey.CUSTOM_JAVASCRIPT_ALL;
	}

	public CustomJavaScriptElementFilter(CrawlContext context) {
		super(context, SeoElementTab.CUSTOM_JAVASCRIPT, Collections.singleton(allKey), Collections.emptySet());
		this.registerKey(allKey, CustomJavaScriptAllTab::new);
	}

	@Override
	public void reload() {
		super.reload();
		this.config = new SpiderCustomJavaScriptConfig();
		// Keeps only position 0, the all key, so every snippet list is dropped until the next
		// refresh rebuilds them.
		truncateKeys(1);
	}

	@Override
	public ChartConfig getChartConfig() {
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
	public boolean accepts(AbstractLink link) {
		// Only internal pages whose status class is 2 are placed in any of these stores.
		return link.isInternal() && DataChecks.statusClass((PageRecord) link) == 2;
	}

	@Override
	public final void onLinkResults(AbstractLink link, ElementResults elementResults) {
		forEachApplicable(link, (elem) -> elem.addToSegments(link));
	}

	@Override
	public final void storeIfAccepted(AbstractLink link) {
		forEachApplicable(link, (elem) -> elem.removeMatching(link));
	}

	// Keeps the keys of the leading snippets that are unchanged and rebuilds the keys after them.
	@Override
	public void refreshAllInstances() {
		if (!crawler.getConfigState().getCustomJavaScriptConfig().sameSnippets(this.config)) {
			CustomJavaScriptElementFilter filter = this;
			// Counts the leading snippets that match in both configs; a mismatch breaks before the
			// increment, so offset equals the index of the first changed snippet, or the shorter
			// length if none differ.
			int offset = 0;
			Iterator<CustomJavaScriptInfo> configItr = filter.config.iterator();
			CustomJavaScriptInfo configSnippet;
			for (Iterator<CustomJavaScriptInfo> persistentItr = filter.crawler.getConfigState()
					.getCustomJavaScriptConfig().iterator(); configItr.hasNext()
							&& persistentItr.hasNext(); offset++) {
				configSnippet = configItr.next();
				CustomJavaScriptInfo persistentSnippet = persistentItr.next();
				if (!configSnippet.isSameScript(persistentSnippet)) {
					break;
				}
			}

			// Shifts past the all key at position 0: with old snippets A,B,C and new A,X,C, the
			// loop stops with offset 1, so positions 0 and 1 (all key and A) stay and positions
			// from 2 on are rebuilt.
			++offset;
			truncateKeys(offset);
			int startPos = offset;
			List filters = filter.getFilterKeys();
			List keys = SeoElementTab.getCustomJavaScriptKeys(filter.crawler.getConfigState());

			// Reads the tab's key list from startPos, so its positions must line up with this
			// filter's key positions.
			for (int i = startPos; i < keys.size(); ++i) {
				SeoElementFilterKey key = (SeoElementFilterKey) keys.get(i);
				filters.add(key);
				// Copied into a final local so the lambda captures this key's own position rather
				// than the loop variable.
				int pos = i;
				filter.registerKey(key, (context) -> {
					return new CustomJavaScriptOverview(context, pos);
				});
			}

			filter.setFilterKeys(filters);
		}

		super.refreshAllInstances();
		// Taken after the keys are rebuilt so the next refresh compares against exactly the config
		// these keys were built from.
		this.config = new SpiderCustomJavaScriptConfig(crawler.getConfigState().getCustomJavaScriptConfig());
	}

	@Override
	public String getKeyTitle(SeoElementFilterKey ignored) {
		// Every key, the all key and each snippet key, gets the same translated title.
		return Messages.translate("tab.custom_javascript.description");
	}

	@Override
	public final boolean acceptsApi(ApiManager __) {
		// The tab is offered only while the current config has at least one snippet.
		return getCrawler().getConfigState().getCustomJavaScriptConfig().hasSnippets();
	}

	@Override
	public final SeoElementFilterKey getDefaultKey() {
		return allKey;
	}

	private void forEachApplicable(AbstractLink link, Consumer<UrlListView> callback) {
		if (accepts(link)) {
			callback.accept(getCurrentList(allKey));
			final SpiderCustomJavaScriptConfig desiredConfig = link.getOwner().getConfig()
					.getCustomJavaScriptConfig();
			List<SeoElementFilterKey> keys = getFilterKeys();

			boolean matches;
			// Walks the page owner's own snippet config, so index i must match the filter key at
			// i+1 built by refreshAllInstances.
			for (int i = 0; i < desiredConfig.getSnippetCount(); ++i) {
				CustomJavaScriptInfo snippet = desiredConfig.getSnippet(i);
				assert snippet != null;
				matches = JavaScriptRunner.appliesTo(link.getContentType(), snippet.getContentTypes());
				if (matches) {
					callback.accept(getCurrentList(keys.get(i + 1)));
				}
			}
		}
	}

	private void truncateKeys(int startPos) {
		List<SeoElementFilterKey> keys = getFilterKeys();

		int pos = 0;
		Iterator itr = keys.iterator();
		while (itr.hasNext()) {
			SeoElementFilterKey key = (SeoElementFilterKey) itr.next();
			// Removes and unregisters every key at a position of startPos or more; startPos 1
			// keeps only the all key, and startPos 0 clears the whole list.
			if (pos++ >= startPos) {
				unregisterKey(key);
				itr.remove();
			}
		}

		setFilterKeys(keys);
	}
}
