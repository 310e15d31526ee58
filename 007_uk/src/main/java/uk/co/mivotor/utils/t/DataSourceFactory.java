/*
 * Picks a row reader from the path's ending: CSV files, xlsx workbooks and xls workbooks each get
 * their own reader. Any other ending is logged and gives null, so callers must check the result.
 */
package uk.co.mivotor.utils.t;

import java.io.File;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Chooses a reader from the file name's ending; returns null for anything else.
 */
public final class DataSourceFactory {
   private static final Logger logger = LogManager.getLogger(DataSourceFactory.class);

   private DataSourceFactory() {
   }

   /**
    * Checked exceptions from the reader constructors, such as a missing file, escape unchecked.
    */
   @SneakyThrows
   public static RowSource open(File file) {
      RowSource source = null;
      String path;
      // Suffix matching is case-sensitive, so "data.CSV" reaches the unknown-suffix branch.
      if ((path = file.toString()).endsWith(".csv")) {
         source = new CsvDataSource(file);
      } else if (path.endsWith("xlsx")) {
         source = new StreamingSheetReader(file);
      } else if (path.endsWith(".xls")) {
         source = new ExcelDataSource(file);
      } else {
         logger.warn("Unknown file suffix, unable to read file: " + path);
      }

      return source;
   }
}
