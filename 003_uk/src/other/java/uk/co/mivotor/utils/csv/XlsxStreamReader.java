/*
 * Reads the first worksheet of an xlsx file as a stream of XML events, so only rows near the
 * current position are held in memory. getRow serves rows from a small cache; otherwise it calls
 * advance repeatedly. Each advance builds a MapRow up to the next row end, filling blanks for
 * skipped columns and resolving shared strings. Asking for a row before the last one read that is
 * no longer cached restarts parsing through initParser.
 */
package uk.co.mivotor.utils.csv;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.Characters;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import uk.co.mivotor.utils.file.ByteCountable;
import uk.co.mivotor.utils.file.CountingInputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ooxml.POIXMLException;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.exceptions.InvalidOperationException;
import org.apache.poi.openxml4j.exceptions.OpenXML4JException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.xssf.eventusermodel.XSSFReader;
import org.apache.poi.xssf.model.SharedStrings;

/*
 * Streams the first sheet of an xlsx file with a StAX event reader, caching recently read rows
 */
public class XlsxStreamReader implements SheetReader {

  private final static Logger logger          = LogManager.getLogger( XlsxStreamReader.class );
  private static final QName  typeAttribute   = new QName( "t" );

  /**
   * Holds the most recently parsed rows keyed by row number, trimmed in getRow to about 20
   * entries.
   */
  private final Map<Integer, Row2> rowCache = new HashMap<>();
  
  private final OPCPackage     pkg;
  private SharedStrings      sharedStrings;
  private XMLEventReader     eventReader;
  private InputStream        inputStream;
  private ByteCountable      countingStream;

  /**
   * Number of the last row put into the cache, -1 before the first. Rows are numbered by the order
   * of row elements in the sheet XML, not by their r attribute.
   */
  private int                rowsRead;
  /**
   * The 1-based column number of the last cell seen in the current row, reset to 0 at each row
   * start.
   */
  private int                currentColumn;
  private MapRow             currentRow;
  private boolean            cellIsSharedString = false;
  /**
   * Text collected since the most recent start element, so at a cell's end it holds the characters
   * of its innermost value element.
   */
  private String             cellText           = "";
  private boolean            endOfStream;


  public XlsxStreamReader( File aFile ) {

    try {
      logger.info( String.format( "Opening %s for streaming", aFile.getAbsoluteFile() ) );
      pkg = OPCPackage.open( aFile );
      initParser();
    }
    catch( InvalidFormatException | InvalidOperationException | POIXMLException e ) {
      throw sneakyThrow( new IOException( e ) );
    }
    catch( IOException e ) {
      throw sneakyThrow( e );
    }
  }

  
  
  private void initParser() throws IOException {

    logger.debug( "initParser" );

    try {
      XSSFReader excelReader = new XSSFReader( pkg );
      InputStream sheetDataStream = excelReader.getSheetsData().next();

      sharedStrings = excelReader.getSharedStringsTable();
      countingStream = new CountingInputStream( sheetDataStream, sheetDataStream.available() );
      inputStream = new BufferedInputStream( countingStream );
      
      XMLInputFactory factory = XMLInputFactory.newInstance();
      // With external entities and DTDs off, the parser reads nothing beyond the sheet stream
      // itself.
      factory.setProperty( XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false );
      factory.setProperty( XMLInputFactory.SUPPORT_DTD, false );
      eventReader = factory.createXMLEventReader( inputStream );
      
      rowsRead = -1;
      endOfStream = false;
    }
    catch( OpenXML4JException | XMLStreamException e ) {
      throw new IOException( e );
    }
  }




  @Override
  public Row2 getRow( int aRowNumber ) {

    if( !rowCache.containsKey( aRowNumber ) ) {

      // The stream only moves forward, so a target below the last row read can only be reached by
      // parsing from the start again.
      boolean mustRestartParsing = aRowNumber < rowsRead;
      if( mustRestartParsing ) {
        try {
          initParser();
        }
        catch( IOException ioe ) {
          logger.warn( "Error restarting stream: " + ioe, ioe );
        }
      }

      while( !rowCache.containsKey( aRowNumber ) && !endOfStream ) {
        advance();

        // limit cache size
        if( rowCache.size() > 20 ) {
          rowCache.remove( rowsRead - 20 );
        }
      }
    }

    // Null when the stream ended before reaching the row.
    return rowCache.get( aRowNumber );
  }




  @Override
  public void close() {
    
    try {
      eventReader.close();
      inputStream.close();
    }
    catch( IOException | XMLStreamException e ) {
      logger.warn( "Exception closing stream " + e, e );
    }
    // revert closes the package without writing anything back to the file.
    pkg.revert();
    
  }




  private void advance() {

    boolean foundRow = false;
    try {
      while( !foundRow && !endOfStream ) {

        XMLEvent event = eventReader.nextEvent();

        if( event.getEventType() == XMLStreamConstants.CHARACTERS ) {
          Characters chars = event.asCharacters();
          cellText = cellText + chars.getData();
        }
        else if( event.getEventType() == XMLStreamConstants.START_ELEMENT ) {
          StartElement startElem = event.asStartElement();
          String name = startElem.getName().getLocalPart();

          if( "row".equals( name ) ) {
            currentColumn = 0;
            currentRow = new MapRow();
          }

          if( "c".equals( name ) ) {
            // Takes the leading letters of the cell reference, so "AB12" gives "AB".
            String colrow = startElem.getAttributeByName( new QName( "r" ) ).getValue();
            StringBuilder colChars = new StringBuilder();
            for( int i = 0; i < colrow.length(); i++ ) {
              char chr = colrow.charAt( i );
              if( Character.isLetter( chr ) ) {
                colChars.append( chr );
              }
              else {
                break;
              }
            }
            String colref = colChars.toString();
            // convert the column letters (A, B, ..., AA, ...) to a 1-based column number
            int newColumn = 0;

            char[] charArray = colref.toCharArray();
            // This is base 26 with A as 1. For "AB", B adds 2 × 1 and A adds 1 × 26, giving column
            // 28.
            for( int i = charArray.length - 1; i >= 0; i-- ) {
              int ordCh = charArray[i] - 'A' + 1;
              newColumn += ( Math.pow( 26, charArray.length - i - 1 ) * ordCh );
            }

            // add blank entries for empty columns
            for( int blankCol = 0; blankCol < newColumn - currentColumn - 1; blankCol++ ) {
              currentRow.addValue( "" );
            }

            currentColumn = newColumn;

            // a type attribute of "s" marks the cell text as a shared string index
            Attribute type = startElem.getAttributeByName( typeAttribute );
            // Cells of other types, and cells without the attribute, keep their raw stored text,
            // such as a number as written.
            if( type != null ) {
              cellIsSharedString = "s".equals( type.getValue() );
            }
          }

          // reset text for new element
          cellText = "";
        }
        else if( event.getEventType() == XMLStreamConstants.END_ELEMENT ) {
          EndElement endElem = event.asEndElement();
          String name = endElem.getName().getLocalPart();

          if( "row".equals( name ) ) {
            foundRow = true;
            rowCache.put( ++rowsRead, currentRow );
          }
          else if( "c".equals( name ) ) {
            String value;
            if( cellIsSharedString ) {
              // The text is an index into the shared strings table; for example "3" picks the
              // fourth entry.
              int id = Integer.parseInt( cellText );
              value = sharedStrings.getItemAt( id ).getString();
              cellIsSharedString = false;
            }
            else {
              value = cellText;
            }
            currentRow.addValue( value );
          }
        }
      }
    }
    catch( NoSuchElementException | XMLStreamException e ) {
      // nextEvent throws NoSuchElementException once the events run out. A malformed stream also
      // ends reading here, and a partly built row is then not cached.
      logger.info( "End of stream" );
      endOfStream = true;
      return;
    }
  }



  @SuppressWarnings( "unchecked" )
  private static <T extends Throwable> RuntimeException sneakyThrow( Throwable t ) throws T {
    throw ( T )t;
  }
  
}
