package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.api.ai.ConfigurableBaseColumn;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

/**
 * Series base name whose display name comes from a configurable column, so it follows that
 * column's base name.
 */
public final class ConfigurableColumnName extends ColumnBasename {
    private ConfigurableBaseColumn column;

    ConfigurableColumnName(final FieldSeriesId name, final ConfigurableBaseColumn column) {
        super(name);
        this.column = column;
    }

    @Override
    public final String getName() {
        return column.getBaseName();
    }
}
