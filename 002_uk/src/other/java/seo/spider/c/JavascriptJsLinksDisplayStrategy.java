/*
 * Lays out eleven columns for the JavaScript links table: id733702327, six link-specific column
 * types, then id1473264848, id1363816251, id79208047 and id457932701.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id1004866687;
import seo.spider.columndata.id1055538645;
import seo.spider.columndata.id1326564122;
import seo.spider.columndata.id1363816251;
import seo.spider.columndata.id1473264848;
import seo.spider.columndata.id1497255123;
import seo.spider.columndata.id1593595394;
import seo.spider.columndata.id457932701;
import seo.spider.columndata.id669658237;
import seo.spider.columndata.id79208047;
import seo.spider.seoelements.SeoElementFilterKey;

public final class JavascriptJsLinksDisplayStrategy extends id142006137 {
	public JavascriptJsLinksDisplayStrategy(seo.spider.results.id1575318163 results, SeoElementFilterKey seoElement) {
		// buildColumns takes no arguments, so the layout does not depend on the results or filter
		// key passed here; those go only to id142006137.
		super(results, buildColumns(), "JavascriptJsLinksDisplayStrategy", SortData.NONE, seoElement);
	}

	@Override
	protected final List<seo.spider.columndata.id406866189> id1986286646(seo.spider.results.id view) {
		// view is not consulted, and the rebuilt list has the same order as the constructor's.
		return buildColumns();
	}

	private static List<seo.spider.columndata.id406866189> buildColumns() {
		final List<seo.spider.columndata.id406866189> columns;
		(columns = new ArrayList<>()).add(new seo.spider.columndata.id733702327());
		columns.add(new id669658237());
		columns.add(new id1004866687());
		columns.add(new id1497255123());
		columns.add(new id1326564122());
		columns.add(new id1055538645());
		columns.add(new id1593595394());
		columns.add(new id1473264848());
		columns.add(new id1363816251());
		columns.add(new id79208047());
		columns.add(new id457932701());
		return columns;
	}
}
