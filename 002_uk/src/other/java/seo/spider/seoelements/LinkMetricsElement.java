package seo.spider.seoelements;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.api.API;

public final class LinkMetricsElement extends id
{

	private static String tabName;

	public LinkMetricsElement(seo.spider.results.id1575318163 results)
	{
		// The three link-metric APIs are declared as dependencies of this tab.
		super(results, id1426977862.LINK_METRICS, keys, Set.of(API.API_MAJESTIC, API.API_AHREFS, API.API_MOZSCAPE));
		// Only the all key gets a filter, since keys holds nothing else.
		addFilter(allKey, this::createFilter);
	}

	/**
	 * Gets the primary tab type this element
	 */
	@Override
	public final id981921641 primaryType()
	{
		return id981921641.id406866189();
	}

	/**
	 * Gets the secondary tab type this element
	 */
	@Override
	public final id981921641 secondaryType()
	{
		return id981921641.id406866189();
	}

	/**
	 * Checks if the given page should be evaluatable by this element
	 * 
	 * @param data to check if it is applicable for this element
	 * @return {@code true} if it is relevant to this element
	 */
	@Override
	public final boolean isApplicable(uk.co.mivotor.seospider.data.id995128248 data)
	{
		return isRelevant(data);
	}

	@Override
	public final void evaluate(uk.co.mivotor.seospider.data.id995128248 data,
			seo.spider.results.id1088717679 context)
	{
		addIfApplicable(data, ctx -> ctx.id185793919(data));
	}

	@Override
	public final void afterCrawl(uk.co.mivotor.seospider.data.id995128248 data)
	{
		addIfApplicable(data, ctx -> ctx.id406866189(data));
	}

	/**
	 * Checks whether the page belongs in the link metrics tab: either it passes the
	 * inherited check, or it is internal and linkable HTML or matches one of the
	 * other page checks.
	 * 
	 * @param data the page to check
	 * @return {@code true} if applicable to the element
	 */
	public static boolean isRelevant(uk.co.mivotor.seospider.data.id995128248 data)
	{
		// && binds tighter than ||, so the inherited check alone is enough. The other checks apply
		// only when the page also passes the internal flag.
		return id247932021(data)
				|| data.id1970062486()
						&& (isLinkableHtml(data) || seo.spider.spider.id1498844128.id185793919(data)
								|| seo.spider.spider.id1498844128
										.id142006137((uk.co.mivotor.seospider.data.id911857524) data));
	}

	/**
	 * Returns the description of the tab to be shown in the UI.
	 * 
	 * @param key the filter to get the description for
	 * @return the description of the tab to be shown in the UI
	 */
	@Override
	public final String description(SeoElementFilterKey key)
	{
		return uk.co.mivotor.seospider.w.id1986286646.id1986286646("tab.link_metrics.description");
	}

	/**
	 * Is the element enabled?
	 * 
	 * @param api the API settings to check
	 * @return {@code true} if any of the checked config or API settings is enabled
	 */
	@Override
	public final boolean isEnabled(uk.co.mivotor.seospider.api.id284993349 api)
	{
		SpiderConfigPersistableState s = id945878610().id142006137();
		// The config flags and API flags are checked in pairs, and any one set flag enables the
		// tab.
		return s.id995128248().id1986286646()
				|| api.id234677204().id945878610()
				|| s.id284993349().id1986286646()
				|| api.id1434253325().id945878610()
				|| s.id1088717679().id1986286646()
				|| api.id247932021().id945878610();
	}

	/**
	 * The All key.
	 * 
	 * @return {@link SeoElementFilterKey#LINK_METRICS_ALL}
	 */
	@Override
	public final SeoElementFilterKey allKey()
	{
		return allKey;
	}

	/**
	 * Checks whether the page is linkable HTML.
	 */
	private static boolean isLinkableHtml(uk.co.mivotor.seospider.data.id995128248 data)
	{
		// Both parts must hold: the response-code helper check and the HTML check.
		return uk.co.mivotor.seospider.data.id981921641
				.id142006137((uk.co.mivotor.seospider.data.id911857524) data)
				&& seo.spider.spider.id1498844128.id1986286646((uk.co.mivotor.seospider.data.id911857524) data);
	}

	/**
	 * Adds the data to the seo element if it is applicable
	 * 
	 * @param data     that should be evaluated for this element
	 * @param consumer that receives the filter context for the all key
	 */
	private void addIfApplicable(uk.co.mivotor.seospider.data.id995128248 data,
			Consumer<uk.co.mivotor.seospider.J.id234677204> consumer)
	{
		if (isApplicable(data))
		{
			consumer.accept(allKeyFilter(allKey));
		}
	}

	/**
	 * Creates a new filter for the specified key.
	 */
	private seo.spider.c.id142006137 createFilter(SeoElementFilterKey key, seo.spider.results.id listener)
	{
		return new seo.spider.c.id1986286646(id142006137_2, key);
	}

	private static SeoElementFilterKey allKey;

	private static final List<SeoElementFilterKey> keys;

	/**
	 * The static initialiser must assign allKey before keys wraps it, or the singleton list would
	 * hold null.
	 */
	static
	{
		id1426977862.LINK_METRICS.id1986286646();
		allKey = SeoElementFilterKey.LINK_METRICS_ALL;
		keys = Collections.singletonList(allKey);
	}
}
