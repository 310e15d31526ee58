/*
 * Lays out the title table as 10 columns: id733702327, id420285491, three columns for each of
 * slots 1 and 2, then id1473264848 and id1363816251. The constructor also passes the caller's
 * SortData and a one-element list. That list holds an id1033099584 built from results, label and
 * the filter key's name.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id1033099584;
import seo.spider.columndata.id1156234443;
import seo.spider.columndata.id1363816251;
import seo.spider.columndata.id1473264848;
import seo.spider.columndata.id420285491;
import seo.spider.columndata.id580187568;
import seo.spider.columndata.id59263847;
import seo.spider.seoelements.SeoElementFilterKey;

public final class TitleDisplayStrategy extends id142006137 {
	public TitleDisplayStrategy(seo.spider.results.id1575318163 results, SeoElementFilterKey seoElement, String label,
			SortData sortData) {
		super(results, buildColumns(), "TitleDisplayStrategy",
				List.of(new id1033099584(results, label, seoElement.name())), sortData, seoElement);
	}

	@Override
	protected final List<seo.spider.columndata.id406866189> id1986286646(seo.spider.results.id view) {
		return buildColumns();
	}

	private static List<seo.spider.columndata.id406866189> buildColumns() {
		final List<seo.spider.columndata.id406866189> columns;
		(columns = new ArrayList<>()).add(new seo.spider.columndata.id733702327());
		columns.add(new id420285491());
		for (int i = 1; i <= 2; i++) {
			// selected is true for slot 1 only.
			boolean selected = (i == 1);
			columns.add(new id580187568(i, selected));
			columns.add(new id59263847(i, selected));
			columns.add(new id1156234443(i, selected));
		}
		columns.add(new id1473264848());
		columns.add(new id1363816251());
		return columns;
	}
}
