/*
 * Reads the first sheet of a workbook through Apache POI. The whole workbook is loaded when the
 * reader is built, so any row can be fetched directly.
 */
package uk.co.mivotor.utils.gridfilereader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ExcelGridFileReader implements GridFileReader {

    private static final Logger LOG = LogManager.getLogger(ExcelGridFileReader.class.getName());

    private final Workbook workbook;
    private Sheet sheet;
    private int currentRow;

    public ExcelGridFileReader(final File file) throws InvalidFormatException, IOException {
        workbook = WorkbookFactory.create(new FileInputStream(file));
        sheet = workbook.getSheetAt(0);
    }

    @Override
    public GridFileRow getRow(final int row) {
        currentRow = row;
        GridFileRow result = null;

        // Rows past the last row give null; a gap row inside the range gives an ExcelGridRow whose
        // cells all read as null.
        if (row <= sheet.getLastRowNum()) {
            result = new ExcelGridRow(sheet.getRow(row));
        }

        return result;
    }

    @Override
    public float getPercentComplete() {
        float result = 1;

        // Progress is the last requested row over the last row index, so row 50 of 200 gives 0.25;
        // a sheet whose last row index is 0 reports 1.
        if (sheet.getLastRowNum() > 0) {
            result = (float) currentRow / (float) sheet.getLastRowNum();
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
}
