package uk.co.mivotor.analyser.k;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.SneakyThrows;
import uk.co.mivotor.utils.t.DataRow;
import uk.co.mivotor.utils.t.DataSourceFactory;
import uk.co.mivotor.utils.t.RowSource;

/**
 * Class that can access the URL data from a spreadsheet-like file into an abstract tabular representation
 * by finding the first URL occurrence in the matrix, and then taking all of the neighboring cells to the
 * right as the actual data.
 */
public final class SpreadsheetUrlDataReader implements UrlDataReader {
    /**
     * Supported spreadsheet file extensions
     */
    protected static final List<String> EXTENSIONS = Arrays.asList("xls", "xlsx", "csv");
    /**
     * Abstract tabular data representation
     */
    private final RowSource source;
    /**
     * Stores the first URL column position
     */
    private final CellPosition addressLocation;
    /**
     * The cache for the column headers
     */
    private final List<String> headers;
    /**
     * Current row position in the spreadsheet
     */
    private int currentRow;

    /**
     * Creates a UrlDataReader for a SpreadSheet-like file (i.e. xls,xlsx or csv formats)
     *
     * @param file The file to be imported
     */
    public SpreadsheetUrlDataReader(File file) {
        source = DataSourceFactory.open(file);
        // The address location must be found before readHeaders(), because the headers are read
        // from the row directly above it.
        addressLocation = findAddressLocation();
        headers = readHeaders();
        // Reading starts at the first row that contains a URL, so that row and the ones above it
        // are not returned as data.
        currentRow = addressLocation.row();
    }

    /**
     * Checks if this reader can be used to open the spreadsheet file
     *
     * @param file_extension The file extension
     * @return True if this reader got a file type which can be opened
     */
    public static boolean supports(String file_extension) {
        return EXTENSIONS.contains(file_extension);
    }

    @Override
    public final List<String> getHeaders() {
        return headers;
    }

    @Override
    public final List<String> readRow() {
        List<String> result = null;

        // The row counter advances even when the source returns null, so every later call also
        // lands past the end.
        final DataRow row = source.getRow(currentRow++);

        if (row != null) {
            result = new ArrayList<>();

            // Data starts at the URL's column, so cells to its left are dropped.
            var column = addressLocation.column();
            var value = row.getValue(column);
            // Read at most as many values as there are headers
            while (value != null && column < addressLocation.column() + headers.size()) {
                result.add(value);
                value = row.getValue(++column);
            }
        }

        return result;
    }

    @Override
    public final float getProgress() {
        return source.getProgress();
    }

    @Override
    public final int getStartRow() {
        return addressLocation.row();
    }

    /**
     * Read a number of column headers from the data, starting from the current first address row
     *
     * @return A List containing the column names
     */
    private List<String> readHeaders() {
        // This assumes the address row is at least 1, which holds because findAddressInRow rejects
        // row 0.
        List<String> headers = new ArrayList<>();

        final var headers_row = source.getRow(addressLocation.row() - 1);

        var column = addressLocation.column();
        var value = headers_row.getValue(column);
        // Read the headers to determine the columns
        while (value != null && !value.isEmpty()) {
            headers.add(value);
            value = headers_row.getValue(++column);
        }

        return headers;
    }

    /**
     * Finds the cell coordinates
     *
     * @return The {@link CellPosition} of the first data cell
     */
    @SneakyThrows
    private CellPosition findAddressLocation() {

        // Pointer to the first row of the data
        DataRow row = source.getRow(0);
        CellPosition location = null;

        // Limit max rows to search for addresses
        var row_number = 0;
        // Only rows 0 to 19 are scanned. A URL found later than that is treated as missing and
        // causes an IOException.
        var max_row_limit = 20;

        // Find the first address column location
        while(row != null && row_number < max_row_limit && (location = findAddressInRow(row, row_number)) == null) {
            row = source.getRow(++row_number);
        }

        // If no address is found, stop parsing
        if(location == null)
            throw new IOException(uk.co.mivotor.ui.a.Translations.translate("urldatacomparison.import.noaddressfound"));

        return location;
    }

    /**
     * Finds the first cell position in the row that contains a URL.
     * @param row The row to be searched up
     * @param row_number The row number starting from 0 (used to determine if this is the header row or not)
     * @return {@link CellPosition} containing the row and column position
     */
    private static CellPosition findAddressInRow(DataRow row, int row_number) {
        CellPosition location = null;
        int column = 0;
        // Starting from the first cell in the data row, go through each cell until a URL is found
        for (var value = row.getValue(column); value != null; value = row.getValue(column)) {
            // Found the address column, break out of the loop! (the header row is skipped)
            if (uk.co.mivotor.utils.X.UrlUtils.isValid(value) && row_number != 0) {
                location = new CellPosition(row_number, column);
                break;
            } else column++;
        }
        return location;
    }
}
