package uk.co.mivotor.utils.t;

/** A source of rows fetched on demand */
public interface RowSource extends AutoCloseable {

    /**
     * Returns the row at the given zero-based index, or null if there is none.
     */
    DataRow getRow(int rowIndex);

    /** Progress of reading the source */
    float getProgress();
}
