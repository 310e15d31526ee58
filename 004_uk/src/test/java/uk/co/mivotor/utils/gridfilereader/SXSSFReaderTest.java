/*
 * Writes one .xlsx row holding a value, a styled cell with no value and another value, then
 * streams it back with SXSSFReader.
 */
package uk.co.mivotor.utils.gridfilereader;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Cells streamed from an uploaded .xlsx spreadsheet.
 */
class SXSSFReaderTest {

    @Test
    void aStyledEmptyCellKeepsLaterCellsInTheirColumns(@TempDir Path dir) throws Exception {
        final File file = dir.resolve("keywords.xlsx").toFile();
        try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            final Row row = workbook.createSheet().createRow(0);
            row.createCell(0).setCellValue("https://example.com/");
            // Setting only a style creates the cell in the file without any value.
            row.createCell(1).setCellStyle(workbook.createCellStyle());
            row.createCell(2).setCellValue("Title");
            workbook.write(out);
        }

        final SXSSFReader reader = new SXSSFReader(file);
        try {
            // The styled cell reads as an empty string, and "Title" must stay at index 2 rather
            // than move into index 1.
            assertEquals("", reader.getRow(0).getCell(1));
            assertEquals("Title", reader.getRow(0).getCell(2));
        } finally {
            reader.close();
        }
    }
}
