/*
 * Basename for a series of HTML hreflang URL columns, identified by a FieldSeriesId and named with
 * a label translated once when the class is initialized.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class HtmlHreflangUrlColumn2 extends ColumnBasename {
    static private final FieldSeriesId title = new FieldSeriesId("HTML hreflang URL");
    static private final String labelKey = Messages.translate("table.column.html_hreflang_url_basename");

    public HtmlHreflangUrlColumn2() {
        super(title);
    }

    @Override
    public String getName() {
        return labelKey;
    }
}
