package seo.spider.ui.dashboard.model;

import java.util.List;
import java.util.Objects;

/**
 * One recorded table sort column. A list of these is kept in sort order (primary-first), so a
 * multi-column sort persists with the layout.
 */
public record SortSpec(String column, boolean descending) {

	/**
	 * Drops {@code null}, blank-column, and duplicate entries; null {@code specs} becomes an empty list.
	 * Order is preserved so primary-first sort order survives load and save.
	 */
	public static List<SortSpec> normalize(List<SortSpec> specs) {
		if (specs == null) {
			return List.of();
		}
		// Records compare by column and direction, so the same column in the other direction is
		// kept as a separate entry; the first copy of an exact duplicate wins.
		return specs.stream()
				.filter(Objects::nonNull)
				.filter(spec -> spec.column() != null && !spec.column().isBlank())
				.distinct()
				.toList();
	}
}
