/*
 * Chooses a grid reader from the ending of the file name, and logs a warning and returns null for
 * any other ending.
 */
package uk.co.mivotor.utils.gridfilereader;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;

public class GridFileReaderFactory {

  private static final Logger logger = LogManager.getLogger(GridFileReaderFactory.class.getName());

  private GridFileReaderFactory() { }

  public static GridFileReader create(File file) throws InvalidFormatException, IOException {
    GridFileReader gridFileReader = null;
    String filename = file.toString();
    // Endings are matched case sensitively. "xlsx" is matched without its dot, so any name ending
    // in those letters goes to SXSSFReader.
    if (filename.endsWith(".csv")) {
      gridFileReader = new CSVGridFileReader(file);
    } else if (filename.endsWith("xlsx")) {
      gridFileReader = new SXSSFReader(file);
    } else if (filename.endsWith(".xls")) {
      gridFileReader = new ExcelGridFileReader(file);
    } else {
      logger.warn("Unknow file suffix, unable to read file: " + filename);
    }
    return gridFileReader;
  }
}
