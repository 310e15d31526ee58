/*
 * Creates CSV readers with a separator guessed from the file's own content. open reads the file a
 * second time, separately from the given stream, to pick the separator. It then parses the stream,
 * so the stream and the file must hold the same data.
 */
package uk.co.mivotor.utils.t;

import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class CsvFactory {
   private static final Logger logger = LogManager.getLogger(CsvFactory.class);

   private CsvFactory() {
   }

   public static CSVReader open(InputStream stream, File file) {
      return new CSVReader(uk.co.mivotor.utils.z.TextReaders.open(stream), detectSeparator(file));
   }

   // Picks tab when more of the leading lines contain tabs than commas, otherwise comma
   @SneakyThrows
   private static char detectSeparator(File file) {
      char separator = ',';
      try (BufferedReader reader = uk.co.mivotor.utils.z.TextReaders.open(file)) {
         int linesRead = 0;
         int tabLines = 0;
         int commaLines = 0;
         // Scanning stops at end of file, at the first empty line, or after 100 lines, whichever
         // comes first. A line containing both characters counts for both.
         for (String line = reader.readLine(); line != null && !line.isEmpty() && linesRead++ < 100; line = reader.readLine()) {
            if (line.contains("\t")) {
               ++tabLines;
            }

            if (line.contains(",")) {
               ++commaLines;
            }
         }

         // Ties go to comma, including an empty file with 0 and 0. For example, 10 tab lines
         // against 3 comma lines picks tab.
         if (commaLines < tabLines) {
            separator = '\t';
         }
      }

      logger.info("CSV separator for file " + file.getName() + " is " + (separator == ',' ? "comma" : "tab"));
      return separator;
   }
}
