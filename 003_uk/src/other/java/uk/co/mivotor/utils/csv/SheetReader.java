package uk.co.mivotor.utils.csv;

/**
 * Random-access row reading over CSV or spreadsheet files, where a row number starts at 0.
 */
public interface SheetReader extends AutoCloseable {
  
  Row2 getRow( int aRowNumber );


  /* AutoCloseable interface closes a data source, no checked exceptions allow use in try-with-resources.
   * Subclasses should log failures when closing.
   * @see java.lang.AutoCloseable#close()
   */
  @Override
  void close();

}
