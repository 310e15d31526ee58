package seo.spider.ui.dashboard.model;

/**
 * Config carried by widgets built on SEO element filter keys: a chart
 * ({@link SeoElementChartConfig}), a count ({@link SeoElementCountConfig}) or a ratio
 * ({@link RatioConfig}).
 */
public sealed interface SeoElementConfig extends WidgetConfig permits SeoElementChartConfig, SeoElementCountConfig,
		RatioConfig {
}
