/*
 * Writes small .xlsx files with Apache POI, then reads them back through ExcelGridFileReader to
 * check the text it gives for numeric and formula cells. Each test closes the reader in a finally
 * block.
 */
package uk.co.mivotor.utils.gridfilereader;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Numbers and formula results read from an uploaded spreadsheet.
 */
class ExcelGridRowTest {

    @Test
    void wholeNumbersKeepAllTheirDigits(@TempDir Path dir) throws Exception {
        final File file = dir.resolve("ids.xlsx").toFile();
        try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            final Row row = workbook.createSheet().createRow(0);
            // POI holds every number as a double, so 42 is stored as 42.0, and the reader must
            // give "42" with no trailing ".0".
            row.createCell(0).setCellValue(42);
            // Three billion is past Integer.MAX_VALUE, and Double.toString would give "3.0E9"; the
            // reader must give every digit.
            row.createCell(1).setCellValue(3000000000d);
            workbook.write(out);
        }

        final ExcelGridFileReader reader = new ExcelGridFileReader(file);
        try {
            assertEquals("42", reader.getRow(0).getCell(0));
            assertEquals("3000000000", reader.getRow(0).getCell(1));
        } finally {
            reader.close();
        }
    }

    @Test
    void aTextFormulaGivesItsText(@TempDir Path dir) throws Exception {
        final File file = dir.resolve("titles.xlsx").toFile();
        try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            final Cell cell = workbook.createSheet().createRow(0).createCell(0);
            cell.setCellFormula("\"Crawl\"&\" Tool\"");
            // Evaluating the formula before writing stores its string result in the cell, so the
            // saved file holds "Crawl Tool" beside the formula.
            workbook.getCreationHelper().createFormulaEvaluator().evaluateFormulaCell(cell);
            workbook.write(out);
        }

        final ExcelGridFileReader reader = new ExcelGridFileReader(file);
        try {
            assertEquals("Crawl Tool", reader.getRow(0).getCell(0));
        } finally {
            reader.close();
        }
    }
}
