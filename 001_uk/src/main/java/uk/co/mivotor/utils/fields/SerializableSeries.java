package uk.co.mivotor.utils.fields;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * A series that can write and read the data needed to reconstruct its field
 * list through object streams.
 */
public sealed interface SerializableSeries permits DynamicSeries {
    /**
     * Reads the field IDs for one record from the stream (e.g. via a count prefix).
     *
     * @param in the input stream
     * @return the list of field IDs
     */
    List<FieldId> readFieldIds(final @Nonnull ObjectInputStream in);

    /**
     * Writes the size prefix for this record, i.e. the data needed to
     * reconstruct the field list (e.g. a count).
     *
     * @param out the output stream
     */
    void writeSize(final @Nonnull ObjectOutputStream out);

    /**
     * Returns the series ID.
     *
     * @return the series ID
     */
    FieldSeriesId getSeriesId();
}
