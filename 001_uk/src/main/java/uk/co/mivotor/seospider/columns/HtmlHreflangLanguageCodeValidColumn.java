package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

/**
 *
 * Base name for the family of HTML hreflang Language Code Valid columns.
 *
 */
final public class HtmlHreflangLanguageCodeValidColumn extends ColumnBasename {
	/**
	 * Series id naming this column family; the key below is translated once when the class loads.
	 */
	private static final FieldSeriesId seriesId = new FieldSeriesId("HTML hreflang Language Code Valid");
	private static final String key = Messages.translate("table.column.html_hreflang_language_code_validation_basename");

	/**
	 * Create the base class representation of the HTML hreflang Language Code Valid column.
	 */
	public HtmlHreflangLanguageCodeValidColumn() {
		super(seriesId);
	}

	@Override
	public final String getName() {
		return key;
	}
}
