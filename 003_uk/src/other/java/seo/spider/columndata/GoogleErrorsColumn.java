/*
 * Supplies a table column of integers: the Google error count read from a row's raw structured
 * data. The column's title is looked up from the translated structured-data message key. The base
 * class calls computeValue for each row.
 */
package seo.spider.columndata;

import java.util.Optional;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;

public final class GoogleErrorsColumn extends AbstractColumnData {

	public GoogleErrorsColumn() {
		super("Google Errors",
				Messages.translate("table.column.structured_data.google_errors"),
				120);
	}

	@Override
	public final Class<?> getValueType() {
		return Integer.class;
	}

	@Override
	protected final Object computeValue(AbstractLink row) {
		// The Optional is checked with isPresent before get is called, so get never runs on an
		// empty value. The count is returned just as getGoogleErrorCount reports it.
		Optional<RawStructuredData> structuredData = row
				.getRawStructuredData();
		// Rows without raw structured data report 0 errors rather than null.
		return structuredData.isPresent()
				? structuredData.get().getGoogleErrorCount()
				: 0;
	}
}
