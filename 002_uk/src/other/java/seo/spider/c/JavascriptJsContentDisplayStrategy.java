/*
 * Lays out nine columns for the JavaScript content table. They are the leading id733702327, four
 * content columns, then the id1473264848, id1363816251, id79208047 and id457932701 tail. The
 * constructor and the id1986286646 override call the same static builder, so the initial layout
 * and every rebuild match, and each rebuild creates new column objects.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id1296647700;
import seo.spider.columndata.id1363816251;
import seo.spider.columndata.id1473264848;
import seo.spider.columndata.id1826366424;
import seo.spider.columndata.id1988965429;
import seo.spider.columndata.id457932701;
import seo.spider.columndata.id79208047;
import seo.spider.columndata.id883039684;
import seo.spider.seoelements.SeoElementFilterKey;

public final class JavascriptJsContentDisplayStrategy extends id142006137 {
	public JavascriptJsContentDisplayStrategy(seo.spider.results.id1575318163 results, SeoElementFilterKey seoElement) {
		super(results, buildColumns(), "JavascriptJsContentDisplayStrategy", SortData.NONE, seoElement);
	}

	@Override
	protected final List<seo.spider.columndata.id406866189> id1986286646(seo.spider.results.id view) {
		return buildColumns();
	}

	private static List<seo.spider.columndata.id406866189> buildColumns() {
		final List<seo.spider.columndata.id406866189> columns;
		(columns = new ArrayList<>()).add(new seo.spider.columndata.id733702327());
		// Moving an add here changes the list index of every column after it.
		columns.add(new id883039684());
		columns.add(new id1296647700());
		columns.add(new id1826366424());
		columns.add(new id1988965429());
		columns.add(new id1473264848());
		columns.add(new id1363816251());
		columns.add(new id79208047());
		columns.add(new id457932701());
		return columns;
	}
}
