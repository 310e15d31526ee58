/*
 * Basename for a series of rel="prev" columns, identified by a FieldSeriesId and named with a
 * label translated once when the class is initialized.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class RelPrevColumn extends ColumnBasename {
    static private final FieldSeriesId title = new FieldSeriesId("rel=\"prev\"");
    static private final String labelKey = Messages.translate("table.column.rel_prev_html.base");

    public RelPrevColumn() {
        super(title);
    }

    @Override
    public String getName() {
        return labelKey;
    }
}
