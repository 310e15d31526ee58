/*
 * Gives row-by-number access to a comma or tab separated file on top of a forward-only CSV reader.
 * getRow skips forward to the requested zero-based row, and a request for an earlier row closes
 * and reopens the file to start again. Progress is measured in bytes consumed by the tracking
 * stream set up in open.
 */
package uk.co.mivotor.utils.gridfilereader;

import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.ProgressReporter;
import uk.co.mivotor.utils.io.ProgressTrackingInputStream;

public class CSVGridFileReader implements GridFileReader {

  private static final Logger logger = LogManager.getLogger(CSVGridFileReader.class.getName());

  private File file;
  /**
   * Rows read since the file was last opened, which is also the zero-based index of the row the
   * next readNextRow returns.
   */
  private int rowIndex;
  private CSVReader csvReader;
  private ProgressReporter progressReporter;

  public CSVGridFileReader(File file) throws IOException {
    this.file = file;
    open();
  }

  @Override
  public GridFileRow getRow(int rowNumber) {
    CSVGridRow gridRow = null;
    try {
      logger.debug(() -> "At row " + rowIndex + " moving to row " + rowNumber);
      // The reader cannot go back, so a backward move restarts at row 0; e.g. at rowIndex 5,
      // asking for row 2 reopens the file and skips rows 0 and 1 before reading row 2.
      if (rowNumber < rowIndex) {
        close();
        open();
      }
      // Skips until rowIndex equals rowNumber, or stops early at end of file, in which case the
      // next read gives null and so does getRow.
      while (rowIndex < rowNumber && readNextRow() != null) { }
      String[] row = readNextRow();
      if (row != null) {
        gridRow = new CSVGridRow(row);
      }
    } catch (IOException e) {
      // A read failure is logged and gives a null row, the same result as end of file.
      logger.warn("Unable to move to row " + rowNumber + ", terminating read on file " + file.toString(), e);
    }
    return gridRow;
  }

  @Override
  public float getPercentComplete() {
    assert (progressReporter != null);
    return progressReporter.getProgress();
  }

  @Override
  public void close() {
    try {
      csvReader.close();
    } catch (IOException e) {
      logger.warn("Failed to close data input stream for file " + this.file.toString() + " " + e, e);
    }
  }

  private void open() throws IOException {
    rowIndex = 0;
    // The tracking stream counts bytes against the file length and also serves as the progress
    // reporter, so progress always refers to the latest open.
    var is = new ProgressTrackingInputStream(new FileInputStream(file), file.length());
    progressReporter = is;
    csvReader = CSVReaderFactory.create(new BufferedInputStream(is), file);
  }

  private String[] readNextRow() throws IOException {
    String[] row = csvReader.readNext();
    rowIndex++;
    return row;
  }

}
