package uk.co.mivotor.utils.s;

/**
 * Interface for reading csv, xls and xlsx files
 */
public interface DataReader extends AutoCloseable {

    /**
     *
     * @param row index of row wanted
     * @return read on row
     */
    DataRow getRow(int row);

    /**
     * This narrows AutoCloseable.close so callers need not handle a checked exception.
     */
    void close();
}
