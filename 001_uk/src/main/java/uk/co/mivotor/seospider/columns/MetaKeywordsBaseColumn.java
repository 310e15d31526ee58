/*
 * Names the series of Meta Keywords columns. It registers the series id with the base class and
 * returns a header that is translated once, when the class is initialised.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class MetaKeywordsBaseColumn extends ColumnBasename {
	private static final FieldSeriesId label = new FieldSeriesId("Meta Keywords");
	private static final String columnKey = Messages.translate("table.column.meta_keywords.base");

	public MetaKeywordsBaseColumn() {
		super(label);
	}

	@Override
	public String getName() {
		return MetaKeywordsBaseColumn.columnKey;
	}
}
