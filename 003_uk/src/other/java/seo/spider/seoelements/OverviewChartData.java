/*
 * Describes which overview chart to draw. The private constructor means instances come only from
 * the static factories, each of which fixes the chart type. Only pie fills the colour map,
 * hue-shifting each colour against the theme accent; every other type keeps the shared empty map.
 */
package seo.spider.seoelements;

import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.scene.paint.Color;

import uk.co.mivotor.utils.ui.javafx.util.StyleUtils;

/**
 * Overview model for the WebView overview charts.
 */
public final class OverviewChartData {

	private final OverviewChartData$ChartType chartType;
	// optional, defaults to emptyMap()
	private Map<String, Color> colors = Collections.emptyMap();

	private OverviewChartData(final OverviewChartData$ChartType chartType) {
		this.chartType = chartType;
	}

	public static OverviewChartData bar() {
		return new OverviewChartData(OverviewChartData$ChartType.BAR);
	}

	public static OverviewChartData diffBar() {
		return new OverviewChartData(OverviewChartData$ChartType.DIFF_BAR);
	}

	public static OverviewChartData parityBar() {
		return new OverviewChartData(OverviewChartData$ChartType.PARITY_BAR);
	}

	/**
	 * Collects into a new map, so later changes to the caller's map do not reach the chart; keys
	 * stay the same and only values are shifted.
	 */
	public static OverviewChartData pie(final Map<String, Color> colors) {
		final OverviewChartData chart = new OverviewChartData(OverviewChartData$ChartType.PIE);

		// shift each colour's hue relative to the theme accent
		chart.colors = colors.entrySet()
				.stream()
				.collect(Collectors.toMap(Map.Entry::getKey, entry -> StyleUtils.themeAccentShiftHue(entry.getValue())));

		return chart;
	}

	public static OverviewChartData none() {
		return new OverviewChartData(OverviewChartData$ChartType.NONE);
	}

	public final OverviewChartData$ChartType getChartType() {
		return chartType;
	}

	public final Map<String, Color> getColors() {
		// Wraps the map in a read-only view so callers cannot change a chart's colours.
		return Collections.unmodifiableMap(colors);
	}
}
