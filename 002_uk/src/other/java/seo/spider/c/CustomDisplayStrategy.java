/*
 * Lays out the columns for a custom search filter: four fixed columns, plus a fifth column tied to
 * the filter id when the search mode is CONTAINS. filterId and searchMode are kept so the layout
 * can be rebuilt later with the same choices.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id457932701;
import seo.spider.columndata.id79208047;
import seo.spider.config.custom.search.SearchMode;
import seo.spider.seoelements.SeoElementFilterKey;

public final class CustomDisplayStrategy extends id142006137 {
	private final int filterId;
	private final SearchMode searchMode;

	public CustomDisplayStrategy(seo.spider.results.id1575318163 results, SeoElementFilterKey seoElement, int filterId,
			SearchMode mode) {
		// filterId and mode go straight to the static builder because the fields are not assigned
		// until super returns.
		super(results, buildColumns(filterId, mode), "CustomDisplayStrategy", SortData.NONE, seoElement);
		this.filterId = filterId;
		searchMode = mode;
	}

	@Override
	protected final List<seo.spider.columndata.id406866189> id1986286646(seo.spider.results.id view) {
		return buildColumns(filterId, searchMode);
	}

	private static List<seo.spider.columndata.id406866189> buildColumns(int filterId, SearchMode searchMode) {
		final List<seo.spider.columndata.id406866189> columns;
		(columns = new ArrayList<>()).add(new seo.spider.columndata.id733702327());
		columns.add(new seo.spider.columndata.id2105954258());
		columns.add(new id79208047());
		columns.add(new id457932701());
		// Any other mode, including null, leaves the list at four columns.
		if (searchMode == SearchMode.CONTAINS) {
			columns.add(new seo.spider.columndata.id1730246999(filterId));
		}
		return columns;
	}
}
