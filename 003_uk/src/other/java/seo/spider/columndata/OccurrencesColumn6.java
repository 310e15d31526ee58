/*
 * Supplies a table column of integers that counts the entries in a row's occurrence list. The
 * column's title comes from the translated occurrences message key.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class OccurrencesColumn6 extends AbstractColumnData {

	public OccurrencesColumn6() {
		super("Occurrences", Messages.translate("table.column.occurrences"), 100);
	}

	@Override
	public final Class<?> getValueType() {
		return Integer.class;
	}

	@Override
	protected final Object computeValue(AbstractLink row) {
		// An empty occurrence list gives 0, never null.
		return row.getOccurrences().size();
	}

}
