/*
 * Names the "Meta Description Pixel Width" column series: the FieldSeriesId identifies the series,
 * and getName returns its translated base label. That label is translated once, when the class
 * loads, so getName always returns the same string.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class MetaDescriptionPixelWidthColumn extends ColumnBasename {

    private static final FieldSeriesId header = new FieldSeriesId("Meta Description Pixel Width");
    private static final String baseKey = Messages.translate("table.column.meta_description_pixel_width.base");


    public MetaDescriptionPixelWidthColumn() {
        super(header);
    }

    @Override
    public final String getName() {
        return baseKey;
    }
}
