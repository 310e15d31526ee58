package uk.co.mivotor.utils.fields;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * The base of a column series: the series id shared by all the numbered columns of the series,
 * and the translated base name that they are named from.
 */
public abstract class ColumnBasename {

    private final FieldSeriesId seriesId;

    protected ColumnBasename(@Nonnull final FieldSeriesId seriesId) {
        this.seriesId = Objects.requireNonNull(seriesId);
    }

    public final FieldSeriesId getSeriesId() {
        return seriesId;
    }

    /**
     * @return the translated base name of the series' columns
     */
    public abstract String getName();

    /**
     * Two bases are equal when they are of the same kind and name the same series, so every field
     * built from either one belongs to the same series.
     */
    @Override
    public boolean equals(final Object obj) {
        // getClass() is compared rather than instanceof, so two different subclasses naming the
        // same series are never equal, and equals stays symmetric.
        return this == obj
            || (obj != null && obj.getClass() == getClass() && seriesId.equals(((ColumnBasename) obj).seriesId));
    }

    @Override
    public int hashCode() {
        // Only seriesId is hashed, which agrees with equals because equal bases always share their
        // seriesId.
        return seriesId.hashCode();
    }

    @Override
    public String toString() {
        // Gives the series id's name, not the translated base name from getName().
        return seriesId.name();
    }
}
