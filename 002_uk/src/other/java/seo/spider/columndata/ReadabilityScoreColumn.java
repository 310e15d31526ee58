/*
 * Double column showing the id185793919() value of the page's id695894389() score, formatted by
 * id1822181302.id406866189.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id918812934;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.utils.utils.id1822181302;

/**
 * Readability column data.
 *
 */
public final class ReadabilityScoreColumn extends ColumnDef {


	/**
	 * Constructor.
	 */
	public ReadabilityScoreColumn() {
		super("Readability Score", title, 120);
	}
	private static String title = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.readability_score");

	@Override
	public Class<?> getValueClass() {
		return Double.class;
	}

	@Override
	protected Object getValue(id995128248 dbPage) {
		// With this configuration flag off no score is read and the cell is empty.
		if (!dbPage.id1986286646().id1432038781().id142006137().id1498844128()){
			return null;
		}

		id918812934 score = dbPage.id695894389();
		// A score equal to the id918812934.id1986286646 constant gives null, so the cell is empty.
		return id918812934.id1986286646.equals(score) ? null : score.id185793919();
	}

	@Override
	public String formatValue(Object val) {
		return id1822181302.id406866189.format(val);
	}

}
