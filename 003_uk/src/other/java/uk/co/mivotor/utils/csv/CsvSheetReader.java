/*
 * Reads a CSV file as a forward-only cursor and wraps each record in a CsvRow. getRow skips ahead
 * by reading and discarding records. Whenever an earlier row is asked for, it reopens the file
 * from the start. A read error is logged and gives a null row.
 */
package uk.co.mivotor.utils.csv;

import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import uk.co.mivotor.utils.file.ByteCountable;
import uk.co.mivotor.utils.file.CountingInputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CsvSheetReader implements SheetReader {

  private static final Logger logger = LogManager.getLogger( CsvSheetReader.class );

  private File file;
  /**
   * Number of records read since the last open, which is also the index of the row the next
   * readNextRow call returns.
   */
  private int  rowIndex;
  private CSVReader csvReader;
  private ByteCountable countingStream;

  public CsvSheetReader( File aFile ) {
    file = aFile;
    open();
  }


  @Override
  public Row2 getRow( int aRowNumber ) {

    CsvRow nextRow = null;

    try {
      logger.debug( () -> "At row " + rowIndex + " moving to row " + aRowNumber );
      // From a freshly opened file, asking for row 2 discards rows 0 and 1 and leaves rowIndex at
      // 3, so asking for row 2 again reopens the file.
      if( aRowNumber < rowIndex ) {
        close();
        open();
      }
      assert aRowNumber >= rowIndex;

      while( rowIndex < aRowNumber && readNextRow() != null ) {
        // do nothing
      }

      String[] row = readNextRow();
      if( row != null ) {
        nextRow = new CsvRow( row );
      }
    }
    catch( IOException ioe ) {
      logger.warn( "Unable to move to row " + aRowNumber + ", terminating read on file " + file.toString(), ioe );
    }

    return nextRow;
  }




  @Override
  public void close() {

    try {
      csvReader.close();
    } catch( IOException ioe ) {
      logger.warn( "Failed to close data input stream for file " + file.toString() + " " + ioe, ioe );
    }

  }




  private void open() {
    try {
      rowIndex = 0;
      countingStream = new CountingInputStream( new FileInputStream( file ), file.length() );
      csvReader = CsvReaderFactory.open( new BufferedInputStream( countingStream ), file );
    }
    catch( Exception ex ) {
      // Checked failures such as a missing file are rethrown unchanged, even though neither open
      // nor the constructor declares them.
      throw sneakyThrow( ex );
    }
  }




  private String[] readNextRow() throws IOException {
    String[] record = csvReader.readNext();
    rowIndex++;
    return record;
  }



  @SuppressWarnings( "unchecked" )
  private static <T extends Throwable> RuntimeException sneakyThrow( Throwable t ) throws T {
    throw ( T )t;
  }

}
