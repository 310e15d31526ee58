/*
 * Exposes the first sheet of an Excel workbook as rows fetched by index. The constructor loads the
 * whole workbook. getProgress reports the last requested row as a fraction of the sheet's last row
 * number.
 */
package uk.co.mivotor.utils.t;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ExcelDataSource implements RowSource {
   private static final Logger logger = LogManager.getLogger(ExcelDataSource.class);
   private final Workbook workbook;
   private Sheet sheet;
   private int rowIndex;

   /**
    * SneakyThrows lets the IOException from opening or parsing the file escape without being
    * declared.
    */
   @SneakyThrows
   public ExcelDataSource(File file) {
      this.workbook = WorkbookFactory.create(new FileInputStream(file));
      this.sheet = this.workbook.getSheetAt(0);
   }

   public final DataRow getRow(int row) {
      this.rowIndex = row;
      SpreadsheetRow result = null;
      // getLastRowNum is the zero-based index of the last row, so any index above it gives null. A
      // row inside that range that was never created wraps null, and every column of it reads as
      // null.
      if (row <= this.sheet.getLastRowNum()) {
         result = new SpreadsheetRow(this.sheet.getRow(row));
      }

      return result;
   }

   public final float getProgress() {
      float progress = 1.0F;
      // A last row number of zero or less keeps progress at 1 and avoids dividing by zero.
      // Otherwise row 50 of last row 200 reports 0.25.
      if (this.sheet.getLastRowNum() > 0) {
         progress = (float)this.rowIndex / (float)this.sheet.getLastRowNum();
      }

      return progress;
   }

   public void close() {
      try {
         this.workbook.close();
      } catch (IOException e) {
         logger.warn("Exception when closing file " + e.toString(), e);
      }
   }
}
