package seo.spider.seoelements;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.displaystrategy.ApiResultDisplayStrategy;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.results.CrawlStateProvider;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultSource;
import seo.spider.spider.ContentTypeChecks;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Link metrics tab and filters.
 */
public final class LinkMetricsFilter extends SeoElement {
	
	/** The tab name. */
	private static String tabName;

	static {
		// The title is fetched but never assigned, so tabName stays null.
		SeoElementTab.LINK_METRICS.getTitle();
	}

	/** Link metrics all filter key. */
	private static SeoElementFilterKey allKey = SeoElementFilterKey.LINK_METRICS_ALL;

	/** All the filter keys. */
	private static final List<SeoElementFilterKey> filterKeys = Collections.singletonList(allKey);

	/**
	 * Creates the link metrics filters.
	 *
	 * @param results the crawl data.
	 */
	public LinkMetricsFilter(final CrawlStateProvider results) {
		// The tab is tied to the Majestic, Ahrefs and Moz APIs, any of which can supply its data.
		super(results, SeoElementTab.LINK_METRICS, filterKeys, Set.of(API.API_MAJESTIC, API.API_AHREFS, API.API_MOZSCAPE));

		// The single filter shows API results through an ApiResultDisplayStrategy.
		registerFilter(allKey, this::createFilter);
	}

	@Override
	public ElementType2 getSourceKind() {
		return ElementType2.forLinks();
	}

	@Override
	public ElementType2 getTargetKind() {
		return ElementType2.forLinks();
	}

	/**
	 * Does the record meet the filter criteria.
	 *
	 * @param data the record.
	 * @return whether the record can be found by this filter key.
	 */
	@Override
	public boolean acceptsRecord(final AbstractCacheableData data) {
		return hasLinkMetrics(data);
	}

	@Override
	public void populateElement(final AbstractCacheableData data, final ResultSource source) {
		// Adds the record to the all filter during the crawl when it qualifies.
		collectMetrics(data, c -> c.addToTypes(data));
	}

	@Override
	public void refreshForRecord(final AbstractCacheableData data) { 
		// Same check as populateElement, but looks the record up by URL instead of adding it, so
		// the two paths must stay in step.
		collectMetrics(data, c -> c.getByUrl(data));
	}

	/**
	 * Does the record contain any link metrics data.
	 *
	 * @param data the record.
	 * @return whether the record contains any link metrics data.
	 */
	public static boolean hasLinkMetrics(final AbstractCacheableData data) {
		// API-mode records always count. Otherwise the URL must be followed and be a successful
		// text response, have an HTML extension, or be a stylesheet. The data is cast to
		// LinkRecord, so any non-API record reaching the last checks must be one.
		return isApiModeRecord(data) || (data.isFollow() && (isLinkMetricsPresent(data) || ContentTypeChecks.hasHtmlExtension(data) || ContentTypeChecks.isStylesheet((LinkRecord) data)));
	}

	/**
	 * Descriptions for the keys.
	 *
	 * @param key the filter key.
	 * @return the description.
	 */
	@Override
	public String describeKey(final SeoElementFilterKey key) {
		return Messages.get("tab.link_metrics.description");
	}

	/**
	 * Is the filter applicable for the current crawl settings or API configuration.
	 *
	 * @param manager the API manager.
	 * @return whether the filter should be available.
	 */
	@Override
	public boolean isApplicable(final ApiManager manager) {
		SpiderConfigPersistableState config = getResults().getConfig();
		// Available as soon as any one of the three providers is enabled in config or connected,
		// even if the others are off.
		return config.getMajesticConfig().isEnabled() || manager.getMajesticApi().isConnected() || config.getAhrefsConfig().isEnabled() || manager.getAhrefsApi().isConnected() || config.getSpiderMozConfig().isEnabled() || manager.getMozscapeApi().isConnected();
	}

	/**
	 * @return the default key.
	 */
	@Override
	public SeoElementFilterKey getDefaultKey() {
		return allKey;
	}

	/**
	 * Is the link metrics data present (i.e is a successful html or css file).
	 *
	 * @param data the record.
	 * @return whether link metrics data present.
	 */
	private static boolean isLinkMetricsPresent(final AbstractCacheableData data) {
		// Both a 2xx status and text content are required; either alone is not enough.
		return StatusCodes.isStatus2xx((LinkRecord) data) && ContentTypeChecks.isTextContent((LinkRecord) data);
	}

	/**
	 * Checks metrics for a URL.
	 *
	 * @param data the record.
	 * @param action consumer to be executed for the matching filter.
	 */
	private void collectMetrics(final AbstractCacheableData data, Consumer<ScopedUrlList> action) {
		// Records rejected by acceptsRecord never reach any list.
		if (acceptsRecord(data)) {
			action.accept(getElement(allKey));
		}
	}
	
	/**
	 * Used as the factory for the all key; the storage type comes from the caller.
	 */
	private DisplayStrategy createFilter(SeoElementFilterKey key, CrawlStorageType type) {
		return new ApiResultDisplayStrategy(results, key, type);
	}
}
