/*
 * Loads the whole workbook through POI when constructed and serves rows of its first sheet by
 * 0-based index, each wrapped in an ExcelRow. Any row can be fetched directly without rereading
 * the file. Construction failures are rethrown unchecked.
 */
package uk.co.mivotor.utils.s;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Read a spreadsheet using POI
 */
public class XlsDataReader implements DataReader {

    private static final Logger LOG = LogManager.getLogger(XlsDataReader.class);

    private final Workbook workbook;
    private Sheet sheet;
    private int requestedRow;

    public XlsDataReader(File filename) {
        try {
            workbook = WorkbookFactory.create(new FileInputStream(filename));
            this.sheet = workbook.getSheetAt(0);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DataRow getRow(final int row) {
        requestedRow = row;
        DataRow result = null;
        // getLastRowNum is the 0-based index of the last row, so larger indexes give null. A row
        // missing inside that range comes back as an ExcelRow around null, whose values are all
        // null.
        if (row <= sheet.getLastRowNum()) {
            Row temp = sheet.getRow(row);
            result = new ExcelRow(temp);
        }
        return result;
    }

    @Override
    public void close() {

        try {
            workbook.close();
        } catch (IOException e) {
            LOG.warn("Exception when closing file " + e.toString(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

}
