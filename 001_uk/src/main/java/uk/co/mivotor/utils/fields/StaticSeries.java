package uk.co.mivotor.utils.fields;

import java.util.List;

import javax.annotation.Nonnull;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Instantiable {@link FieldSeries} whose fields are registered at construction.
 * <p>
 * Does not implement {@link SerializableSeries}; every series is either static
 * or dynamic.
 *
 * @param <D> the field type
 */
public final class StaticSeries<D extends Field2> extends FieldSeries<D> {
    private StaticSeries(final @Nonnull List<D> fields) {
        // Rejects an empty list before calling super; FieldSeries repeats the same check.
        if (fields.isEmpty()) {
            throw new IllegalArgumentException("Field series must have at least one initial field.");
        }
        super(fields);
    }

    /**
     * Creates a series holding a single field.
     *
     * @param field the field to register
     */
    public StaticSeries(final @Nonnull D field) {
        // Only single-field static series can be built from outside, since the list constructor is
        // private.
        this(List.of(field));
    }

    @Override
    public final boolean isDynamic() {
        // Static series never implement SerializableSeries, so nothing is written for them.
        return false;
    }

    @Override
    public final String toString() {
        return new PrefixedToStringBuilder("StaticSeries", this)
                .appendSuper(super.toString())
                .toString();
    }
}
