/*
 * Row-by-row access to a spreadsheet-like file, with progress and closing.
 */
package uk.co.mivotor.utils.gridfilereader;

public interface GridFileReader extends AutoCloseable {
    GridFileRow getRow(int row);

    float getPercentComplete();

    @Override
    void close();
}
