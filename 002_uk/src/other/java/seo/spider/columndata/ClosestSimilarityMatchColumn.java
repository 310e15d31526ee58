/*
 * Integer column showing a percentage per page, taken from id185793919.id142006137; a result of -1
 * gives an empty cell.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.g.id185793919;

/**
 * Closest similarity match column data.
 *
 */
public final class ClosestSimilarityMatchColumn extends ColumnDef {

	/**
	 * Constructor.
	 */
	public ClosestSimilarityMatchColumn() {
		super("Closest Similarity Match", title, 150);
	}
	private static String title = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.closest_similarity_match");

	@Override
	public Class<?> getValueClass() {
		return Integer.class;
	}

	@Override
	protected Object getValue(id995128248 dbPage) {
		int result = id185793919.id142006137(dbPage);
		// -1 becomes null so the cell is empty rather than showing -1; any other result is boxed.
		return result == -1 ? null : Integer.valueOf(result);
	}

	@Override
	public String formatValue(Object val) {
		int result = (int)val;
		// Appends a percent sign, so 87 is shown as "87%".
		return result == -1 ? "" : result + "%";
	}
}
