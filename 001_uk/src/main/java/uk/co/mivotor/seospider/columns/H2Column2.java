/*
 * Series base-name column for H2 headings. The series id stays the fixed label "H2", while getName
 * returns a translated base name looked up once at class load.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class H2Column2 extends ColumnBasename {
    private static final FieldSeriesId label = new FieldSeriesId("H2");
    private static final String baseKey = Messages.translate("table.column.h2.base");

    public H2Column2() {
        super(label);
    }

    @Override
    public final String getName() {
        return baseKey;
    }
}
