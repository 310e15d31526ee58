/*
 * Names the rich result type column series: the constructor passes a fixed series id to the base
 * class, and getName returns the structured data type label translated when the class loads.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

/**
 * The basename of the rich result type column series.
 */
public final class RichResultTypeColumn2 extends ColumnBasename {

	private static final FieldSeriesId SERIES_ID;
	private static final String        key;

	static {
		SERIES_ID = new FieldSeriesId("Rich Result Type");
		key = Messages.translate("table.column.structured_data.type.base");
	}

	public RichResultTypeColumn2() {
		super(SERIES_ID);
	}

	@Override
	public final String getName() {
		return key;
	}
}
