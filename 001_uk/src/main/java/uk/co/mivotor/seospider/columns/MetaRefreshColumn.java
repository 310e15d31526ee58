/*
 * Names the meta refresh column series by passing a fixed series id to the base class and
 * returning a label translated once, in the static initialiser.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class MetaRefreshColumn extends ColumnBasename {

	private static final FieldSeriesId SERIES_ID;
	private static final String        key;

	static {
		SERIES_ID = new FieldSeriesId("Meta Refresh");
		key = Messages.translate("table.column.meta_refresh.base");
	}

	public MetaRefreshColumn() {
		super(SERIES_ID);
	}

	@Override
	public final String getName() {
		return key;
	}
}
