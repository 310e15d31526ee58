/*
 * Double column that looks up a result for the page's id945878610() and reads the entry under key
 * id733702327.id142006137.id1986286646(). The value is shown to six decimal places.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.api.h.id1986286646;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.db.id733702327;

public final class LowRelevancyScoreColumn extends ColumnDef {

	public LowRelevancyScoreColumn() {
		super("Low Relevancy Score", title, 70);
	}
	private static String title = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.semantic.relevancy.score");

	@Override
	public Class<?> getValueClass() {
		return Double.class;
	}

	@Override
	protected Object getValue(id995128248 dbPage) {
		id1986286646 result = dbPage.id1986286646().id2017611188().id2017611188().id142006137(dbPage.id945878610());
		// A missing result gives null, so the cell stays empty.
		return result == null ? null : result.id1986286646(id733702327.id142006137.id1986286646());
	}

	@Override
	public String formatValue(Object val) {
		double v = (double) val;
		// For example, 0.1234567 is shown as 0.123457.
		return String.format("%.6f", v);
	}
}
