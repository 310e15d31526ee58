/*
 * Lays out six columns for the sitemaps table: id733702327, id2105954258, id79208047, id457932701,
 * id1473264848 and id1363816251. The same static builder serves the constructor and the
 * id1986286646 override, so the initial and rebuilt layouts always match. Neither the results nor
 * view changes the layout.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id1363816251;
import seo.spider.columndata.id1473264848;
import seo.spider.columndata.id457932701;
import seo.spider.columndata.id79208047;
import seo.spider.seoelements.SeoElementFilterKey;

public final class SitemapsDisplayStrategy extends id142006137 {
	public SitemapsDisplayStrategy(seo.spider.results.id1575318163 results, SeoElementFilterKey seoElement) {
		super(results, buildColumns(), "SitemapsDisplayStrategy", SortData.NONE, seoElement);
	}

	@Override
	protected final List<seo.spider.columndata.id406866189> id1986286646(seo.spider.results.id view) {
		return buildColumns();
	}

	private static List<seo.spider.columndata.id406866189> buildColumns() {
		final List<seo.spider.columndata.id406866189> columns;
		(columns = new ArrayList<>()).add(new seo.spider.columndata.id733702327());
		// The first four columns match the fixed part of the custom search layout.
		columns.add(new seo.spider.columndata.id2105954258());
		columns.add(new id79208047());
		columns.add(new id457932701());
		columns.add(new id1473264848());
		columns.add(new id1363816251());
		return columns;
	}
}
