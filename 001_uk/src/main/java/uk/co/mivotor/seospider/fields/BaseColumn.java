package uk.co.mivotor.seospider.fields;

import javax.annotation.Nonnull;

import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.fields.FieldSeriesId;

/**
 * A single column of an {@link uk.co.mivotor.seospider.data.AbstractLink}: a field that is the only
 * member of its own series, named by the title given at construction.
 *
 * @param <V> the type of the extracted value
 */
public abstract class BaseColumn<V> extends FieldDefinition<V> {

    private final String title;

    /**
     * Constructor.
     *
     * @param fieldId the id associated with this column
     * @param title the translated title shown for this column
     */
    protected BaseColumn(FieldId fieldId, String title) {
        // The basename carries the same title, but its series id is built from the FieldId's name,
        // not from the title.
        super(fieldId, new SingleColumnBasename(fieldId, title));
        this.title = title;
    }

    /** @return the translated title of the column */
    @Override
    public @Nonnull String getId() {
        // The id is the title given at construction, not the FieldId.
        return title;
    }

    /**
     * The basename of a column that stands alone: its series is named after the column's id.
     */
    private static final class SingleColumnBasename extends ColumnBasename {

        private final String name;

        private SingleColumnBasename(FieldId fieldId, String name) {
            super(new FieldSeriesId(fieldId.name()));
            this.name = name;
        }

        @Override
        public String getName() {
            // Returns the title. The series id set in the constructor uses the FieldId name
            // instead.
            return name;
        }
    }
}
