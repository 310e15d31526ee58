/*
 * Builds a PageSpeed table layout from two caller choices. If field equals id1442529552.YES,
 * id1625934193 is added after the leading column. The metrics collection is handed to
 * id630874349.id1986286646. Both choices are stored, so the id1986286646(view) override can
 * rebuild with them and the current id1986286646 field. The id1986286646(List) override calls the
 * helper with inherited state instead.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.columndata.id1625934193;
import seo.spider.columndata.id630874349;
import seo.spider.seoelements.SeoElementFilterKey;

public final class PageSpeedDisplayStrategy extends id142006137 {
	private final id1442529552 field;
	private final Collection<PageSpeedMetricsItem> metrics;

	public PageSpeedDisplayStrategy(seo.spider.results.id1575318163 results, SeoElementFilterKey seoElement,
			id1442529552 field, Collection<PageSpeedMetricsItem> metrics) {
		super(results, buildColumns(field, metrics, results), "PageSpeedDisplayStrategy", SortData.NONE, seoElement);
		this.field = field;
		this.metrics = metrics;
	}

	@Override
	protected final List<seo.spider.columndata.id406866189> id1986286646(seo.spider.results.id view) {
		return buildColumns(field, metrics, id1986286646);
	}

	@Override
	protected final void id1986286646(final List<seo.spider.columndata.id406866189> columns) {
		id630874349.id1986286646(id1986286646.id142006137().id1801461608(), id142006137_2,
				columns);
	}

	private static List<seo.spider.columndata.id406866189> buildColumns(id1442529552 field,
			Collection<PageSpeedMetricsItem> metrics, seo.spider.results.id1575318163 results) {
		final List<seo.spider.columndata.id406866189> columns;
		(columns = new ArrayList<>()).add(new seo.spider.columndata.id733702327());
		// Any other value, including null, skips id1625934193.
		if (field == id1442529552.YES) {
			columns.add(new id1625934193());
		}
		id630874349.id1986286646(results, metrics, columns);
		return columns;
	}
}
