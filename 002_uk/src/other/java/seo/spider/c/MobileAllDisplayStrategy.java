/*
 * Builds the mobile table layout. id733702327 and id1625934193 come first, then the list goes to
 * id630874349.id1986286646 with the metrics from PageSpeedMetricsItem.id896187477(), and
 * id751129091 is added last. A second override, id1986286646(List), calls the same helper on a
 * supplied list using inherited state.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.columndata.id1625934193;
import seo.spider.columndata.id630874349;
import seo.spider.columndata.id751129091;
import seo.spider.seoelements.SeoElementFilterKey;

public final class MobileAllDisplayStrategy extends id142006137 {
	public MobileAllDisplayStrategy(seo.spider.results.id1575318163 results, SeoElementFilterKey seoElement) {
		super(results, buildColumns(results), "MobileAllDisplayStrat", SortData.NONE, seoElement);
	}

	@Override
	protected final List<seo.spider.columndata.id406866189> id1986286646(seo.spider.results.id view) {
		return buildColumns(id1986286646);
	}

	@Override
	protected final void id1986286646(final List<seo.spider.columndata.id406866189> columns) {
		// The helper receives a value reached through the inherited id1986286646 field and the
		// inherited id142006137_2 field, not the static builder's arguments.
		id630874349.id1986286646(id1986286646.id142006137().id1801461608(), id142006137_2,
				columns);
	}

	private static List<seo.spider.columndata.id406866189> buildColumns(seo.spider.results.id1575318163 results) {
		final List<seo.spider.columndata.id406866189> columns;
		(columns = new ArrayList<>()).add(new seo.spider.columndata.id733702327());
		columns.add(new id1625934193());
		id630874349.id1986286646(results, PageSpeedMetricsItem.id896187477(), columns);
		columns.add(new id751129091());
		return columns;
	}
}
