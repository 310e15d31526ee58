/*
 * Lays out a four-column table for the low-content filter: id733702327, id1837900095, id1473264848
 * and id1363816251. The static builder supplies the constructor's list and every rebuild from
 * id1986286646, which ignores view.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id1363816251;
import seo.spider.columndata.id1473264848;
import seo.spider.columndata.id1837900095;
import seo.spider.seoelements.SeoElementFilterKey;

public final class LowContentDisplayStrategy extends id142006137 {
	public LowContentDisplayStrategy(seo.spider.results.id1575318163 results, SeoElementFilterKey seoElement) {
		super(results, buildColumns(), "LowContentDisplayStrategy", SortData.NONE, seoElement);
	}

	@Override
	protected final List<seo.spider.columndata.id406866189> id1986286646(seo.spider.results.id view) {
		return buildColumns();
	}

	private static List<seo.spider.columndata.id406866189> buildColumns() {
		final List<seo.spider.columndata.id406866189> columns;
		(columns = new ArrayList<>()).add(new seo.spider.columndata.id733702327());
		// id1837900095 is the only column specific to this layout.
		columns.add(new id1837900095());
		columns.add(new id1473264848());
		columns.add(new id1363816251());
		return columns;
	}
}
