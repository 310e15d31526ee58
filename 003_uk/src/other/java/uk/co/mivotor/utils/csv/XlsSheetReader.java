/*
 * Loads a whole workbook of any format WorkbookFactory accepts into memory and serves rows of its
 * first sheet by direct index, so rows can be fetched in any order without rereading the file.
 */
package uk.co.mivotor.utils.csv;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import uk.co.mivotor.utils.gridfilereader.ExcelGridRow;
import uk.co.mivotor.utils.gridfilereader.GridFileReader;

public class XlsSheetReader implements GridFileReader {
  
  private final static Logger logger = LogManager.getLogger( XlsSheetReader.class );
  
  private final Workbook workbook;
  private Sheet sheet;
  private int currentRowIndex;



  public XlsSheetReader( File aFile ) {
    try {
      // Any failure, such as a missing file or an unreadable format, is rethrown unchanged through
      // sneakyThrow, although the constructor declares no exception.
      workbook = WorkbookFactory.create( new FileInputStream( aFile ) );
      sheet = workbook.getSheetAt( 0 );
    }
    catch( Exception ex ) {
      throw sneakyThrow( ex );
    }
  }


  /* (non-Javadoc)
   * @see uk.co.mivotor.utils.csv.SheetReader#getRow(int)
   */
  @Override
  public Row2 getRow(int aRowNumber) {

    currentRowIndex = aRowNumber;

    ExcelGridRow rowX = null;
    // An index past the last row gives null. A row missing inside that range reaches ExcelGridRow
    // as null.
    if( aRowNumber <= sheet.getLastRowNum() ) {
      rowX = new ExcelGridRow( sheet.getRow( aRowNumber ) );
    }

    return rowX;
  }



  /* (non-Javadoc)
   * @see uk.co.mivotor.utils.csv.SheetReader#close()
   */
  @Override
  public void close() {

    try {
      workbook.close();
    } catch( IOException ioe ) {
      logger.warn( "Exception when closing file " + ioe.toString(), ioe );
    }
  }



  @SuppressWarnings( "unchecked" )
  private static <T extends Throwable> RuntimeException sneakyThrow( Throwable t ) throws T {
    throw ( T )t;
  }
}
