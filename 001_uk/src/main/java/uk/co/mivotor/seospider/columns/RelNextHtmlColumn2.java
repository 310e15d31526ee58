package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

/**
 * Base column for getting the links associated with the rel="next" HTML link typically for pagination when a set
 * of results span more than 1 page.
 *
 */
final public class RelNextHtmlColumn2 extends ColumnBasename {
    /**
     * Series id for the rel="next" column family; the header key is translated once when the class
     * loads.
     */
    private static final FieldSeriesId seriesId = new FieldSeriesId("rel=\"next\"");
    private static final String key = Messages.translate("table.column.rel_next_html.base");

    public RelNextHtmlColumn2() {
        super(seriesId);
    }

    @Override
    public final String getName() {
        return key;
    }
}
