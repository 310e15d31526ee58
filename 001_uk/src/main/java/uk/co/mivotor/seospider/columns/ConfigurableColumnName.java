package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

/**
 * Series base name whose display name comes from an AI provider, so it follows that
 * provider's name.
 */
public final class ConfigurableColumnName extends ColumnBasename {
    private AiProvider<?> column;

    ConfigurableColumnName(final FieldSeriesId name, final AiProvider<?> column) {
        super(name);
        this.column = column;
    }

    @Override
    public final String getName() {
        return column.getName();
    }
}
