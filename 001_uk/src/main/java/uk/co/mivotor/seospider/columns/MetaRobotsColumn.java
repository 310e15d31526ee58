/*
 * Names the Meta Robots column series. The series id stays fixed, and getName returns the
 * translated base label, which is looked up once when the class is loaded.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

/** Meta Robots columns */
public final class MetaRobotsColumn extends ColumnBasename {

    private static final FieldSeriesId NAME = new FieldSeriesId("Meta Robots");
    private static final String LABEL = Messages.translate("table.column.meta_robots.base");

    public MetaRobotsColumn() {
        super(NAME);
    }

    @Override
    public final String getName() {
        return LABEL;
    }
}
