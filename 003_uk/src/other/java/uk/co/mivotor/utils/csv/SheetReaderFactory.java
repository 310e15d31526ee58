/*
 * Picks a reader for a spreadsheet file from the end of its name. When no case matches, it logs a
 * warning and returns null.
 */
package uk.co.mivotor.utils.csv;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class SheetReaderFactory {
  
  private final static Logger logger = LogManager.getLogger( SheetReaderFactory.class );

  private SheetReaderFactory() {
    // private constructor, static factory methods only
  }


  /**
   * Tests run in order: names ending in .csv, then any name ending in xlsx, then .xls. The match
   * is case-sensitive, so REPORT.CSV falls through to the warning.
   */
  public static SheetReader create( File file ) {

    SheetReader sheetReader = null;
    String fileName = file.toString();
    if( fileName.endsWith( ".csv" ) ) {
      sheetReader = new CsvSheetReader( file );
    }
    else if( fileName.endsWith( "xlsx" ) ) {
      sheetReader = new XlsxStreamReader( file );
    }
    else if( fileName.endsWith( ".xls" ) ) {
      sheetReader = new XlsSheetReader( file );
    }
    else {
      logger.warn( "Unknown file suffix, unable to read file: " + fileName );
    }

    return sheetReader;
  }



}
