package uk.co.mivotor.utils.s;

/**
 * A row of data read by a {@link DataReader}
 */
public interface DataRow {

    /**
     * Get value at column
     *
     * @param column index of column wanted
     * @return data in column
     */
    String getValue(int column);

}
