package seo.spider.ui.dashboard.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.ui.ResponseCodeUrlDirection;

/**
 * Config for a stats-chart block: which stats chart to render ({@link #chart}), the overview tab
 * ({@link #overview}) and the response-code view's link-direction scope ({@link #scope}).
 * {@code scope} is kept only when {@code overview} is {@link SeoElementTab#RESPONSE_CODE} and is
 * coerced to {@code null} otherwise.
 *
 * @param chart which stats chart this block renders
 * @param overview overview tab in view, or {@code null}
 * @param scope internal/external link direction, or {@code null} outside the response-code view
 * @param view chart-versus-table rendering
 * @param sort table ordering, normalised on construction
 */
public record StatsChartConfig(
	@SerializedName("chart") StatsChartId chart,
	@SerializedName("overview") SeoElementTab overview,
	@SerializedName("scope") ResponseCodeUrlDirection scope,
	@SerializedName("view") OverviewView view,
	@SerializedName("sort") List<SortSpec> sort
) implements WidgetConfig {

	/**
	 * Runs on every construction, including withSort and withConfig copies, so view, scope and
	 * sort are re-normalised each time.
	 */
	public StatsChartConfig {
		// The summary chart and any overview tab render as a table; otherwise a missing view defaults
		// to a chart.
		view = isValidCombination(chart, overview)
			? OverviewView.TABLE
			: (view == null ? OverviewView.CHART : view);
		// For example, RESPONSE_CODE with a null scope gets INTERNAL_AND_EXTERNAL. With any other
		// tab or no tab, a supplied scope is discarded to null.
		scope = isResponseCodeOverview(overview)
			? Objects.requireNonNullElse(scope, ResponseCodeUrlDirection.INTERNAL_AND_EXTERNAL)
			: null;
		// Sort is normalised here, so callers and withSort can pass raw user lists.
		sort = SortSpec.normalize(sort);
	}

	/**
	 * Convenience constructor for {@code inChart} with no overview tab, chart view and no sort.
	 */
	public StatsChartConfig(StatsChartId inChart) {
		// CHART is passed, but the summary chart is still switched to TABLE by the constructor.
		this(inChart, null, null, OverviewView.CHART, List.of());
	}

	/**
	 * Returns this config carrying {@code inSort} as its ordering.
	 *
	 * @param inSort the replacement ordering
	 * @return the re-sorted config, all other fields unchanged
	 */
	public StatsChartConfig withSort(List<SortSpec> inSort) {
		// The other fields are already normalised, so re-running the constructor changes only
		// sort.
		return new StatsChartConfig(chart, overview, scope, view, inSort);
	}

	/**
	 * Returns the card title: the overview tab's name when one is set, else the chart's name.
	 */
	public String title() {
		// Call only on usable configs. With both chart and overview null, this dereferences a null
		// chart.
		return overview == null ? chart.getLocalizedName() : overview.getLocalizedName();
	}

	/**
	 * Returns whether {@code inOverview} is set or {@code inChart} is the summary chart; the
	 * constructor renders such configs as a table.
	 */
	public static boolean isValidCombination(StatsChartId inChart, SeoElementTab inOverview) {
		// True here means the constructor forces the table view.
		return inOverview != null || inChart == StatsChartId.SUMMARY;
	}

	/**
	 * Returns whether {@code inOverview} is the response-code overview, the only tab carrying a
	 * link direction.
	 */
	public static boolean isResponseCodeOverview(SeoElementTab inOverview) {
		return inOverview == SeoElementTab.RESPONSE_CODE;
	}

	/** A config with neither a chart nor an overview tab renders nothing. */
	@Override
	public boolean isUsable() {
		// Either field alone is enough to render: title() uses the overview's name when it is set.
		return chart != null || overview != null;
	}

	/**
	 * Returns empty: a stats chart names no filter key.
	 *
	 * @return {@link Optional#empty()}
	 */
	@Override
	public Optional<SeoElementFilterKey> primaryKey() {
		return Optional.empty();
	}
}
