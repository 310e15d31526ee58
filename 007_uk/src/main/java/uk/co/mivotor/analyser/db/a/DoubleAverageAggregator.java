/*
 * Combines two rows' averages into one mean weighted by each row's event count, and writes it back
 * to row1.
 */
package uk.co.mivotor.analyser.db.a;

import uk.co.mivotor.analyser.column.AbstractColumnType;

final class DoubleAverageAggregator implements ColumnCombiner
{
	@Override
	public final void combine(final TableData row1, final TableData row2, final AbstractColumnType column) {
		final String columnName = column.getColumnProperty().getDbFieldName();
		final int aggLinkCount = (int)row1.get(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_EVENTS.getName());
		final double avgLinkCount = (double)row1.get(columnName);
		final int linkCount2 = (int)row2.get(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_EVENTS.getName());
		final double avgLinkCount2 = (double)row2.get(columnName);
		// Example: 2 events averaging 10.0 and 3 events averaging 20.0 give (20 + 60) / 5 = 16.0.
		// If both counts are 0, the division yields NaN.
		final double aggregatedLinkCount = (aggLinkCount * avgLinkCount + linkCount2 * avgLinkCount2) / (aggLinkCount + linkCount2);
		row1.put(columnName, aggregatedLinkCount);
	}
}
