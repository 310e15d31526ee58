/*
 * Common row-by-number reading, progress reporting and closing for the CSV and spreadsheet
 * readers.
 */
package uk.co.mivotor.utils.gridfilereader;

public interface GridFileReader {

  GridFileRow getRow(int rowNumber);

  float getPercentComplete();

  void close();

}
