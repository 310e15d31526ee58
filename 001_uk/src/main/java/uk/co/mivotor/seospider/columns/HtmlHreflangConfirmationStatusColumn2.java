/*
 * Names the HTML hreflang Confirmation Status column family. It passes a fixed series id to
 * ColumnBasename, and getName returns a header text translated once when the class is loaded.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

/**
 *
 * Base name for the family of HTML hreflang Confirmation Status columns.
 *
 */
final public class HtmlHreflangConfirmationStatusColumn2 extends ColumnBasename {
    private static final FieldSeriesId seriesId = new FieldSeriesId("HTML hreflang Confirmation Status");
    private static final String key = Messages.translate("table.column.html_hreflang_confirmation_status_basename");

    public HtmlHreflangConfirmationStatusColumn2() {
        super(seriesId);
    }

    @Override
    public final String getName() {
        return key;
    }
}
