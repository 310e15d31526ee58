/*
 * Reads rows of a comma- or tab-separated file on demand by index. It keeps the reader's position
 * so that forward requests continue reading and earlier ones start again from the top. The
 * constructor opens the file through a progress-tracking stream, and getProgress reads from that
 * stream. Each row comes back as a StringArrayRow, and a row past the end gives null. An
 * IOException while reading is logged and also gives null.
 */
package uk.co.mivotor.utils.t;

import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CsvDataSource implements RowSource {
   private static final Logger logger = LogManager.getLogger(CsvDataSource.class);
   private File file;
   /**
    * Counts records taken from the reader, which equals the index of the next row readNext will
    * return.
    */
   private int rowIndex;
   private CSVReader reader;
   private uk.co.mivotor.utils.z.Progressable progressStream;

   public CsvDataSource(File file) {
      this.file = file;
      this.open();
   }

   public final DataRow getRow(int row) {
      StringArrayRow result = null;

      try {
         this.seekRow(row);
         String[] values;
         // After seekRow, the next record is the requested row. For example, getRow(3) from a
         // fresh file skips rows 0 to 2, reads row 3 here, and leaves rowIndex at 4.
         if ((values = this.readNextRow()) != null) {
            result = new StringArrayRow(values);
         }
      } catch (IOException e) {
         logger.warn("Unable to move to row " + row + ", terminating read on file " + this.file.toString(), e);
      }

      return result;
   }

   public final float getProgress() {
      // The assert only runs with assertions enabled; open in the constructor always sets the
      // stream.
      assert this.progressStream != null;

      return this.progressStream.getProgress();
   }

   public void close() {
      try {
         this.reader.close();
      } catch (IOException e) {
         logger.warn("Failed to close data input stream for file " + this.file.toString() + " " + e, e);
      }

   }

   /**
    * SneakyThrows lets the checked FileNotFoundException escape from both the constructor and
    * seekRow without being declared.
    */
   @SneakyThrows
   private void open() {
      this.rowIndex = 0;
      // The file length goes in alongside the stream as the total against which progress is
      // measured.
      uk.co.mivotor.utils.z.ProgressInputStream stream = new uk.co.mivotor.utils.z.ProgressInputStream(new FileInputStream(this.file), this.file.length());
      this.progressStream = stream;
      this.reader = CsvFactory.open(new BufferedInputStream(stream), this.file);
   }

   // Moving backwards reopens the file and reads forward from the start
   private void seekRow(int row) throws IOException {
      logger.debug(() -> {
         return "At row " + this.rowIndex + " moving to row " + row;
      });
      // When row equals rowIndex the reader is already in place, so nothing is skipped or
      // reopened.
      if (row < this.rowIndex) {
         this.close();
         this.open();
      }

      // The loop also stops at end of file, so seeking past the last row leaves getRow's next read
      // returning null.
      while(this.rowIndex < row && this.readNextRow() != null) {
      }

   }

   private String[] readNextRow() throws IOException {
      String[] values = this.reader.readNext();
      // The count goes up even when readNext returns null at the end, so rowIndex can exceed the
      // number of rows.
      ++this.rowIndex;
      return values;
   }
}
