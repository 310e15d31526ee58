/*
 * Lays out seven columns for the JavaScript canonicals table, the third being JsCanonicalColumn
 * from this package. The static builder supplies the initial list to id142006137. The id1986286646
 * override returns a fresh copy of that list and does not use view.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id1363816251;
import seo.spider.columndata.id1473264848;
import seo.spider.columndata.id457932701;
import seo.spider.columndata.id79208047;
import seo.spider.seoelements.SeoElementFilterKey;

public final class JavascriptCanonicalsDisplayStrategy extends id142006137 {
	public JavascriptCanonicalsDisplayStrategy(seo.spider.results.id1575318163 results,
			SeoElementFilterKey seoElement) {
		super(results, buildColumns(), "JavascriptCanonicalsDisplayStrategy", SortData.NONE, seoElement);
	}

	@Override
	protected final List<seo.spider.columndata.id406866189> id1986286646(seo.spider.results.id view) {
		return buildColumns();
	}

	private static List<seo.spider.columndata.id406866189> buildColumns() {
		final List<seo.spider.columndata.id406866189> columns;
		(columns = new ArrayList<>()).add(new seo.spider.columndata.id733702327());
		columns.add(new id117210739());
		// JsCanonicalColumn fills its cells from the first link of each record whose origin is JS
		// or HTML_AND_JS.
		columns.add(new JsCanonicalColumn());
		columns.add(new id1473264848());
		columns.add(new id1363816251());
		columns.add(new id79208047());
		columns.add(new id457932701());
		return columns;
	}
}
