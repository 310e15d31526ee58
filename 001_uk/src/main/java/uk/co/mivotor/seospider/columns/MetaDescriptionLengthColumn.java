/*
 * Names the Meta Description Length column family. It gives ColumnBasename a fixed series id, and
 * getName returns a header text translated once when the class is loaded.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

/**
 *
 * Base column for displaying the length of a meta description
 *
 */
public final class MetaDescriptionLengthColumn extends ColumnBasename {
    private static final FieldSeriesId seriesId = new FieldSeriesId("Meta Description Length");
    private static final String key = Messages.translate("table.column.meta_description_length.base");

    public MetaDescriptionLengthColumn() {
        super(seriesId);
    }

    @Override
    public final String getName() {
        return key;
    }
}
