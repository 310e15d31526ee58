package seo.spider.ui.dashboard.model;

import com.google.gson.annotations.SerializedName;

import java.util.Optional;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Segments-chart configuration: which {@link SegmentsChartId} chart to show. It carries no
 * element key.
 */
public record ChartConfig(@SerializedName("chart") SegmentsChartId chart) implements WidgetConfig {

	/** Usable once a chart is chosen. */
	@Override
	public boolean isUsable() {
		// A null chart, such as a missing "chart" field in saved JSON, makes the widget unusable,
		// and it is then dropped when the layout is normalised.
		return chart != null;
	}

	/** The chart choice carries no element/filter key. */
	@Override
	public Optional<SeoElementFilterKey> primaryKey() {
		return Optional.empty();
	}
}
