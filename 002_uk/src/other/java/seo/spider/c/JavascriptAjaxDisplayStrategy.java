/*
 * Defines a four-column layout for the JavaScript Ajax table and overrides id1434253325 to return
 * 2. Unlike the other strategies here, its list does not start with id733702327.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id457932701;
import seo.spider.columndata.id709749939;
import seo.spider.columndata.id79208047;
import seo.spider.columndata.id910485966;
import seo.spider.seoelements.SeoElementFilterKey;

public final class JavascriptAjaxDisplayStrategy extends id142006137 {
	public JavascriptAjaxDisplayStrategy(seo.spider.results.id1575318163 results, SeoElementFilterKey seoElement) {
		super(results, buildColumns(), "JavascriptAjaxDisplayStrategy", SortData.NONE, seoElement);
	}

	@Override
	protected final int id1434253325() {
		// A fixed constant; this is the only strategy here that overrides id1434253325.
		return 2;
	}

	@Override
	protected final List<seo.spider.columndata.id406866189> id1986286646(seo.spider.results.id view) {
		return buildColumns();
	}

	private static List<seo.spider.columndata.id406866189> buildColumns() {
		final List<seo.spider.columndata.id406866189> columns;
		(columns = new ArrayList<>()).add(new id910485966());
		columns.add(new id709749939());
		columns.add(new id79208047());
		columns.add(new id457932701());
		return columns;
	}
}
