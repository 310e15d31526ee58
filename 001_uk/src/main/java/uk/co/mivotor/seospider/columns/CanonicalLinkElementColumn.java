/*
 * Names the canonical link element column series: the constructor hands a fixed series id to the
 * base class, and getName returns a label translated once, when the class loads.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

/**
 * The basename of the canonical link element column series.
 */
public final class CanonicalLinkElementColumn extends ColumnBasename {

	private static final FieldSeriesId SERIES_ID;
	private static final String        key;

	static {
		SERIES_ID = new FieldSeriesId("Canonical Link Element");
		key = Messages.translate("table.column.canonical.base");
	}

	public CanonicalLinkElementColumn() {
		super(SERIES_ID);
	}

	@Override
	public final String getName() {
		return key;
	}
}
