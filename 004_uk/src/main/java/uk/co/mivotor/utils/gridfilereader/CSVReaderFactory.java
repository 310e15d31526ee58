/*
 * Builds CSV readers whose separator is guessed from the file itself, while rows come from a
 * separately supplied stream that skips a byte order mark. The guess opens the file a second time,
 * so create needs both the stream and the file.
 */
package uk.co.mivotor.utils.gridfilereader;

import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.CharsetDetectingFileReaderFactory;

public class CSVReaderFactory {

  private static final Logger logger = LogManager.getLogger(CSVReaderFactory.class);

  private CSVReaderFactory() { }

  public static CSVReader create(InputStream inputStream, File file) throws IOException {
    return new CSVReader(CharsetDetectingFileReaderFactory.createBOMSkipReader(inputStream), detectSeparator(file));
  }

  private static char detectSeparator(File f) throws IOException {
    int separatorChar = ',';
    try (BufferedReader br = CharsetDetectingFileReaderFactory.createReader(f)) {
      String line = br.readLine();
      int lineCount = 0;
      int separatorTabCount = 0;
      int separatorCommaCount = 0;
      // Looks at no more than 100 lines, stopping at the first empty line or at end of file, and
      // counts the lines containing a tab and the lines containing a comma.
      while ((line != null) && !line.isEmpty() && (lineCount++ < 100)) {

        if (line.contains("\t")){
          separatorTabCount++;
        }
        if (line.contains(",")){
          separatorCommaCount++;
        }
        line = br.readLine();
      }
      // Tab wins only when more lines contain tabs than commas; a tie, including an empty file,
      // keeps comma.
      if(separatorCommaCount < separatorTabCount) {
        separatorChar = '\t';
      }
    }
    logger.info("CSV separator for file " + f.getName() + " is " + (separatorChar == ',' ? "comma" : "tab"));
    return (char) separatorChar;
  }

}
