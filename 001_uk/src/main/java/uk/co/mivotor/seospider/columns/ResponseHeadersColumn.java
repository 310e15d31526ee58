/*
 * Series base-name column for response headers. The series id is the fixed untranslated label,
 * while getName returns a base name translated once when the class loads.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class ResponseHeadersColumn extends ColumnBasename {
    private static final FieldSeriesId label = new FieldSeriesId("Response Headers");
    private static final String baseKey = Messages.translate("table.column.http_headers.response.base");

    public ResponseHeadersColumn() {
        super(label);
    }

    @Override
    public final String getName() {
        return baseKey;
    }
}
