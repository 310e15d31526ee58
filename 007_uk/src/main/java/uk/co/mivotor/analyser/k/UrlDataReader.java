package uk.co.mivotor.analyser.k;

import java.util.List;

/**
 * UrlDataReader
 */
public interface UrlDataReader {

    /**
     * Returns the list of headers read from the data.
     * @return List of headers.
     */
    List<String> getHeaders();

    /**
     * Reads the next row of data (sized according to the headers collection)
     * @return The data with at most as many columns as there are headers, or null when no row is left.
     */
    List<String> readRow();

    /**
     * Returns the progress of reading the source data.
     * @return The read progress.
     */
    float getProgress();

    /**
     * Return the start row within source file.
     */
    int getStartRow();
}
