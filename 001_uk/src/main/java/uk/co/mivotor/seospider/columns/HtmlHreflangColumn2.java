/*
 * Series base-name column for HTML hreflang. The series id is the fixed untranslated label, while
 * getName returns a base name translated once when the class loads.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class HtmlHreflangColumn2 extends ColumnBasename {
    private static final FieldSeriesId label = new FieldSeriesId("HTML hreflang");
    private static final String baseKey = Messages.translate("table.column.html_hreflang_basename");

    public HtmlHreflangColumn2() {
        super(label);
    }

    @Override
    public final String getName() {
        return baseKey;
    }
}
