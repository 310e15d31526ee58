/*
 * Names the "Meta Keywords Length" column series, pairing its FieldSeriesId with a base label that
 * is translated once at class load and returned unchanged by getName.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class MetaKeywordsLengthColumn2 extends ColumnBasename {

    private static final FieldSeriesId header = new FieldSeriesId("Meta Keywords Length");
    private static final String baseKey = Messages.translate("table.column.meta_keywords_length.base");

    public MetaKeywordsLengthColumn2() {
        super(header);
    }

    @Override
    public final String getName() {
        return baseKey;
    }

}
