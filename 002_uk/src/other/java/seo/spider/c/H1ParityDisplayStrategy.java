/*
 * Builds an eight-column parity layout that compares two column types across DIFF_CURRENT and
 * DIFF_PREVIOUS and ends with an id2059448250 column. The constructor passes the static builder's
 * list to id142006137. The id1986286646 override rebuilds that list from the inherited
 * id1986286646 field and does not use view.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id1198138177;
import seo.spider.columndata.id2059448250;
import seo.spider.columndata.id885660006;
import seo.spider.columndata.id898064794;
import seo.spider.seoelements.SeoElementFilterKey;

public final class H1ParityDisplayStrategy extends id142006137 {
	public H1ParityDisplayStrategy(seo.spider.results.id1575318163 results, SeoElementFilterKey seoElement) {
		super(results, buildColumns(results), "H1ParityDisplayStrategy", SortData.NONE, seoElement);
	}

	@Override
	protected final List<seo.spider.columndata.id406866189> id1986286646(seo.spider.results.id view) {
		return buildColumns(id1986286646);
	}

	private static List<seo.spider.columndata.id406866189> buildColumns(seo.spider.results.id1575318163 results) {
		final List<seo.spider.columndata.id406866189> columns;
		(columns = new ArrayList<>()).add(new seo.spider.columndata.id733702327());
		// id898064794 is paired by side here. The next four entries are grouped by side instead:
		// id885660006 and id1198138177 for DIFF_CURRENT, then the same two for DIFF_PREVIOUS.
		columns.add(new id898064794(results, seo.spider.results.id.DIFF_CURRENT));
		columns.add(new id898064794(results, seo.spider.results.id.DIFF_PREVIOUS));
		columns.add(new id885660006(results, seo.spider.results.id.DIFF_CURRENT));
		columns.add(new id1198138177(results, seo.spider.results.id.DIFF_CURRENT));
		columns.add(new id885660006(results, seo.spider.results.id.DIFF_PREVIOUS));
		columns.add(new id1198138177(results, seo.spider.results.id.DIFF_PREVIOUS));
		// id2059448250 is the only column here built without the results and side arguments.
		columns.add(new id2059448250());
		return columns;
	}
}
