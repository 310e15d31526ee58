/*
 * Lays out the meta description table as 64 columns: id733702327 and id654905566, three columns
 * for each of slots 1 to 20, then id1473264848 and id1363816251. The constructor also passes the
 * caller's SortData and a one-element list. That list holds an id1165411809 built from the
 * results, the label and the filter key's name.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id1165411809;
import seo.spider.columndata.id1363816251;
import seo.spider.columndata.id1473264848;
import seo.spider.columndata.id1863305403;
import seo.spider.columndata.id1874298092;
import seo.spider.columndata.id351763167;
import seo.spider.columndata.id654905566;
import seo.spider.seoelements.SeoElementFilterKey;

public final class MetaDescriptionDisplayStrategy extends id142006137 {
	public MetaDescriptionDisplayStrategy(seo.spider.results.id1575318163 results, SeoElementFilterKey seoElement,
			String label, SortData sortData) {
		super(results, buildColumns(), "MetaDescriptionDisplayStrategy",
				List.of(new id1165411809(results, label, seoElement.name())), sortData, seoElement);
	}

	@Override
	protected final List<seo.spider.columndata.id406866189> id1986286646(seo.spider.results.id view) {
		return buildColumns();
	}

	private static List<seo.spider.columndata.id406866189> buildColumns() {
		final List<seo.spider.columndata.id406866189> columns;
		(columns = new ArrayList<>()).add(new seo.spider.columndata.id733702327());
		columns.add(new id654905566());
		for (int i = 1; i <= 20; i++) {
			// Only slot 1 is created with selected set to true; slots 2 to 20 get false.
			boolean selected = (i == 1);
			columns.add(new id1874298092(i, selected));
			columns.add(new id351763167(i, selected));
			columns.add(new id1863305403(i, selected));
		}
		columns.add(new id1473264848());
		columns.add(new id1363816251());
		return columns;
	}
}
