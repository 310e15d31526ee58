package uk.co.mivotor.seospider.fields;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.DynamicSeries;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Base class for "Row series". Declares no field ids of its own; its data is stored in files.
 */
public abstract class AbstractRowSeries<R> extends DynamicSeries<R, FieldDefinition<?>> {

    /**
     * Uses the file store, so row data survives in the save directory.
     */
    protected AbstractRowSeries(ColumnBasename basename) {
        super(basename, new FieldSeriesFileStore());
    }

    @Override
    public List<FieldId> getFieldIds() {
        // Declares no fixed ids; the columns come from stored data instead.
        return List.of();
    }
}
