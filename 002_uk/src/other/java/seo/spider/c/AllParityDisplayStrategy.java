/*
 * Builds the column layout for a parity table that shows twelve column types, each once for
 * DIFF_CURRENT and once for DIFF_PREVIOUS. The constructor passes four things to the id142006137
 * constructor: the list from the static buildColumns, a fixed name, SortData.NONE and the filter
 * key. The id1986286646 override produces the same layout again from the inherited id1986286646
 * field. buildColumns is static because a constructor argument cannot use instance state before
 * super returns.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id1086593340;
import seo.spider.columndata.id1140336319;
import seo.spider.columndata.id137416101;
import seo.spider.columndata.id1439638537;
import seo.spider.columndata.id1712180354;
import seo.spider.columndata.id1836011013;
import seo.spider.columndata.id1862027709;
import seo.spider.columndata.id2132175574;
import seo.spider.columndata.id264847939;
import seo.spider.columndata.id787872818;
import seo.spider.columndata.id885660006;
import seo.spider.columndata.id898064794;
import seo.spider.seoelements.SeoElementFilterKey;

public final class AllParityDisplayStrategy extends id142006137 {
	public AllParityDisplayStrategy(seo.spider.results.id1575318163 results, SeoElementFilterKey seoElement) {
		// buildColumns runs inside the super call, so it sees only the results argument. The
		// 25-column list it returns becomes the initial layout.
		super(results, buildColumns(results), "AllParityDisplayStrategy", SortData.NONE, seoElement);
	}

	@Override
	protected final List<seo.spider.columndata.id406866189> id1986286646(seo.spider.results.id view) {
		// Ignores view and passes the inherited id1986286646 field to buildColumns. Every call
		// therefore yields new column objects in the same 25-column order.
		return buildColumns(id1986286646);
	}

	private static List<seo.spider.columndata.id406866189> buildColumns(seo.spider.results.id1575318163 results) {
		final List<seo.spider.columndata.id406866189> columns;
		(columns = new ArrayList<>()).add(new seo.spider.columndata.id733702327());
		// Each column type is added twice in a row, DIFF_CURRENT then DIFF_PREVIOUS, so the two
		// sides of a comparison sit next to each other. Twelve pairs plus the leading column make
		// 25 entries.
		columns.add(new id885660006(results, seo.spider.results.id.DIFF_CURRENT));
		columns.add(new id885660006(results, seo.spider.results.id.DIFF_PREVIOUS));
		columns.add(new id1140336319(results, seo.spider.results.id.DIFF_CURRENT));
		columns.add(new id1140336319(results, seo.spider.results.id.DIFF_PREVIOUS));
		columns.add(new id1712180354(results, seo.spider.results.id.DIFF_CURRENT));
		columns.add(new id1712180354(results, seo.spider.results.id.DIFF_PREVIOUS));
		columns.add(new id898064794(results, seo.spider.results.id.DIFF_CURRENT));
		columns.add(new id898064794(results, seo.spider.results.id.DIFF_PREVIOUS));
		columns.add(new id137416101(results, seo.spider.results.id.DIFF_CURRENT));
		columns.add(new id137416101(results, seo.spider.results.id.DIFF_PREVIOUS));
		columns.add(new id1836011013(results, seo.spider.results.id.DIFF_CURRENT));
		columns.add(new id1836011013(results, seo.spider.results.id.DIFF_PREVIOUS));
		columns.add(new id2132175574(results, seo.spider.results.id.DIFF_CURRENT));
		columns.add(new id2132175574(results, seo.spider.results.id.DIFF_PREVIOUS));
		columns.add(new id1086593340(results, seo.spider.results.id.DIFF_CURRENT));
		columns.add(new id1086593340(results, seo.spider.results.id.DIFF_PREVIOUS));
		columns.add(new id1862027709(results, seo.spider.results.id.DIFF_CURRENT));
		columns.add(new id1862027709(results, seo.spider.results.id.DIFF_PREVIOUS));
		columns.add(new id787872818(results, seo.spider.results.id.DIFF_CURRENT));
		columns.add(new id787872818(results, seo.spider.results.id.DIFF_PREVIOUS));
		columns.add(new id1439638537(results, seo.spider.results.id.DIFF_CURRENT));
		columns.add(new id1439638537(results, seo.spider.results.id.DIFF_PREVIOUS));
		columns.add(new id264847939(results, seo.spider.results.id.DIFF_CURRENT));
		columns.add(new id264847939(results, seo.spider.results.id.DIFF_PREVIOUS));
		return columns;
	}
}
