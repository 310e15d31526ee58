/*
 * Reads rows of the first sheet of a workbook that is loaded whole when the reader is built, so
 * any row can be fetched directly by zero-based index. Progress is the last requested row number
 * divided by the sheet's last row number.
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

  private static final Logger logger = LogManager.getLogger(ExcelGridFileReader.class.getName());

  private final Workbook workbook;
  private Sheet sheet;
  /**
   * The last row number passed to getRow, kept only for progress.
   */
  private int currentRow;

  public ExcelGridFileReader(File file) throws InvalidFormatException, IOException {
    this.workbook = WorkbookFactory.create(new FileInputStream(file));
    this.sheet = workbook.getSheetAt(0);
  }

  @Override
  public GridFileRow getRow(int rowNumber) {
    currentRow = rowNumber;
    ExcelGridRow gridRow = null;
    // Rows past the last row give null; a row within range that the sheet does not define is
    // wrapped as null, and every cell of it reads as null.
    if (rowNumber <= sheet.getLastRowNum()) {
      gridRow = new ExcelGridRow(sheet.getRow(rowNumber));
    }
    return gridRow;
  }

  @Override
  public float getPercentComplete() {
    float progress = 1;
    if (sheet.getLastRowNum() > 0) {
      // E.g. row 50 of a sheet whose last row is 200 gives 0.25; a sheet whose last row number is
      // 0 or less reports 1.
      progress = (float) currentRow / sheet.getLastRowNum();
    }
    return progress;
  }

  @Override
  public void close() {
    try {
      workbook.close();
    } catch (IOException e) {
      logger.warn("Exception when closing file " + e.toString(), e);
    }
  }

}
