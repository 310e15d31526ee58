package seo.spider.ui.dashboard.model;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Typed configuration carried by a {@link WidgetInstance}, with one permitted case per widget
 * kind.
 */
public sealed interface WidgetConfig permits ReasonChartConfig, SeoElementConfig, StatsChartConfig, SummaryConfig,
		ProgressConfig, IssueCountConfig, IssueTableConfig, AuditWidgetConfig, ChartConfig {

	/**
	 * Returns whether this config holds enough to render its widget.
	 *
	 * @return {@code true} when the config is usable
	 */
	boolean isUsable();

	/**
	 * Returns the filter key this config is centred on, or empty when it names none.
	 *
	 * @return the primary filter key, or empty
	 */
	Optional<SeoElementFilterKey> primaryKey();

	/**
	 * Returns {@code inItems} with {@code null} entries stripped, or {@code inDefault} when nothing
	 * remains.
	 *
	 * @param inItems the list read from user data, possibly {@code null} or containing {@code null}s
	 * @param inDefault the list to fall back to
	 * @param <T> the list's element type
	 * @return the cleaned list, or {@code inDefault} when it is empty
	 */
	static <T> List<T> orAll(List<T> inItems, List<T> inDefault) {
		// A null list counts as empty and null entries are dropped. The stream's toList() result
		// is unmodifiable.
		List<T> cleaned = inItems == null
			? List.of()
			: inItems.stream().filter(Objects::nonNull).toList();
		// Returns inDefault itself when nothing is left. For example, [null, null] or an empty
		// list yields the default, never an empty list.
		return cleaned.isEmpty() ? inDefault : cleaned;
	}
}
