/*
 * Puts every qualifying page into the single link metrics all list, adding it when results arrive
 * and calling removeMatching when storeIfAccepted runs. isApplicable decides which pages qualify,
 * and it is static so it can be called without an instance. acceptsApi offers the tab when any of
 * the three backlink sources is enabled in the config or has valid settings.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.tabs.LinkMetricsOverview;
import uk.co.mivotor.seospider.urllist.UrlListView;

public final class LinkMetricsElementFilter extends AbstractSeoElement {
	private static String cachedDescription;
	private static final List<SeoElementFilterKey> keyList;
	private static SeoElementFilterKey allKey;

	static {
		SeoElementTab.LINK_METRICS.getLocalizedName();
		allKey = SeoElementFilterKey.LINK_METRICS_ALL;
		keyList = Collections.singletonList(allKey);
	}

	public LinkMetricsElementFilter(CrawlContext context) {
		// Ties the tab to the three backlink APIs listed here, with one all key shown through
		// LinkMetricsOverview.
		super(context, SeoElementTab.LINK_METRICS, keyList,
				Set.of(API.API_MAJESTIC, API.API_AHREFS, API.API_MOZSCAPE));
		registerKey(allKey, LinkMetricsOverview::new);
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
	public final boolean accepts(AbstractLink link) {
		// Same rule as the static isApplicable, so an instance and a static caller always agree.
		return isApplicable(link);
	}

	@Override
	public final void onLinkResults(AbstractLink link, ElementResults results) {
		forEachApplicable(link, (elem) -> elem.addToSegments(link));
	}

	@Override
	public final void storeIfAccepted(AbstractLink link) {
		forEachApplicable(link, (elem) -> elem.removeMatching(link));
	}

	public static boolean isApplicable(AbstractLink link) {
		// A link qualifies through an API crawl even when external; otherwise it must be
		// internal and be link-metrics XML, an HTML page or a stylesheet.
		return (isApiCrawl(link)
				|| (link.isInternal()
						&& (isLinkMetricsData(link)
								|| ResponseChecks.isHtmlPage(link)
								|| ResponseChecks.isCss(link))));
	}

	@Override
	public final String getKeyTitle(SeoElementFilterKey ignored) {
		return Messages.translate("tab.link_metrics.description");
	}

	@Override
	public final boolean acceptsApi(ApiManager apiManager) {
		SpiderConfigPersistableState config = getCrawler().getConfigState();
		// A null manager counts as having no valid API settings, so the result then depends only
		// on the enabled flags in the config.
		boolean hasApis = apiManager != null && (apiManager.getMajesticApi().isSettingsValid()
				|| apiManager.getAhrefsApi().isSettingsValid() || apiManager.getMozApi().isSettingsValid());

		// Any one enabled source or any one valid API setting is enough to offer the tab.
		return config.getMajesticConfig().isEnabled() || config.getAhrefsConfig().isEnabled()
				|| config.getMozConfig().isEnabled() || hasApis;
	}

	@Override
	public final SeoElementFilterKey getDefaultKey() {
		return allKey;
	}

	private static boolean isLinkMetricsData(AbstractLink link) {
		// Both checks must hold: a 2xx status and XML content.
		return DataChecks.isStatus2xx((PageRecord) link) && ResponseChecks.isXmlContent((PageRecord) link);
	}

	private void forEachApplicable(AbstractLink link, Consumer<UrlListView> callback) {
		// Only the all list exists, so an accepted page goes to that list alone.
		if (accepts(link)) {
			callback.accept(getCurrentList(allKey));
		}
	}
}
