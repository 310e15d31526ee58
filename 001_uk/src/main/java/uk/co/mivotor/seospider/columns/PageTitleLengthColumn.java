/*
 * Names the page title length column series. The series id is fixed, and getName returns the
 * translated base label, read once when the class loads rather than on each call.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

/** The page title length column */
public final class PageTitleLengthColumn extends ColumnBasename {

    private static final FieldSeriesId NAME = new FieldSeriesId("Page Title Length");
    private static final String LABEL = Messages.translate("table.column.title_length.base");

    public PageTitleLengthColumn() {
        super(NAME);
    }

    @Override
    public final String getName() {
        return LABEL;
    }
}
