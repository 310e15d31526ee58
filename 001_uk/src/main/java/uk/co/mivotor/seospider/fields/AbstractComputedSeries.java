package uk.co.mivotor.seospider.fields;

import java.util.List;

import javax.annotation.Nonnull;

import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.DynamicSeries;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Base class for any series that doesn't persist data and computes it on-the-fly when requested.
 */
public abstract class AbstractComputedSeries<R> extends DynamicSeries<R, FieldDefinition<?>> {

    /**
     * Nothing is persisted, because the columns are recomputed on every request.
     */
    protected AbstractComputedSeries(ColumnBasename basename) {
        super(basename, new NoOpFieldStore());
    }

    /**
     * @return the field ids computed for this series.
     */
    protected abstract List<FieldId> computeColumns();

    @Override
    public final boolean isExpandable() {
        return false;
    }

    @Override
    public final List<FieldId> getFieldIds() {
        return computeColumns();
    }

    @Override
    public final List<FieldId> resolveFieldIds(@Nonnull R o) {
        // The argument is ignored, so every object gets the same columns as getFieldIds.
        return computeColumns();
    }
}
