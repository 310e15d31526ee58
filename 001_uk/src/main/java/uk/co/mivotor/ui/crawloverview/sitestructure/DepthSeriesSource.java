/*
 * Serves chart series for crawl depth, one series per response category, each keyed by the
 * category's localized name. The constructor registers six categories with their colours, and
 * getKeys, getCounts and getColor all look up by that name. getCounts reads from the supplier on
 * every call, so it reflects the latest stats.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javafx.scene.paint.Color;

import seo.spider.results.DepthStats;

import uk.co.mivotor.ui.crawloverview.charts.SeriesProvider;
import uk.co.mivotor.utils.ui.ColorUtils;

final class DepthSeriesSource implements SeriesProvider
{
	private final Supplier<DepthStats> statsSupplier;
	/**
	 * Insertion-ordered, so keys come back in registration order; a second category with the same
	 * localized name would replace the first.
	 */
	private final Map<String, DepthStats.Category> categoriesByName = new LinkedHashMap<>();
	private final Map<String, Color> colorsByName = new LinkedHashMap<>();

	DepthSeriesSource(final Supplier<DepthStats> statsSupplier)
	{
		this.statsSupplier = statsSupplier;

		this.register(DepthStats.Category.BLOCKED_BY_ROBOTS, ColorUtils.BLOCKED_BY_ROBOTS_COLOR);
		this.register(DepthStats.Category.NO_RESPONSE, ColorUtils.NO_RESPONSE_COLOR);
		this.register(DepthStats.Category.SUCCESS, ColorUtils.SUCCESS_COLOR);
		this.register(DepthStats.Category.REDIRECT, ColorUtils.REDIRECT_COLOR);
		this.register(DepthStats.Category.CLIENT_ERROR, ColorUtils.CLIENT_ERROR_COLOR);
		this.register(DepthStats.Category.SERVER_ERROR, ColorUtils.SERVER_ERROR_COLOR);
	}

	@Override public List<String> getKeys()
	{
		// An unmodifiable copy, so callers cannot alter the registered keys.
		return List.copyOf(colorsByName.keySet());
	}

	@Override
	public List<Integer> getCounts(final String key)
	{
		// An unknown key maps to null, and that null category is what gets passed to getCounts.
		return statsSupplier.get().getCounts(categoriesByName.get(key));
	}

	@Override public Color getColor(final String key)
	{
		return colorsByName.get(key);
	}

	private void register(final DepthStats.Category category, final Color color)
	{
		colorsByName.put(category.getLocalizedName(), color);
		categoriesByName.put(category.getLocalizedName(), category);
	}
}
