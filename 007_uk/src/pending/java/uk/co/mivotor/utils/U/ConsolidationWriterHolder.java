package uk.co.mivotor.utils.u;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.M.id950495942;

/**
 * Holds a single writer for consolidation. Whichever kind is created first, Sheets or Excel, is
 * reused by every later call, even a call for the other kind.
 */
public class ConsolidationWriterHolder {
  private static final Logger logger =
      LogManager.getLogger(ConsolidationWriterHolder.class);

  private id222405990 writer = null;
  private id950495942 configuration = null;

  public final id222405990 getOrCreateSheetsWriter(
      String url,
      id950495942 configuration,
      boolean isUpdate) {
    // On reuse the writer is not rebuilt; only the new url is passed on, and the configuration and
    // isUpdate arguments are ignored.
    if (this.writer != null) {
      logger.debug("Reusing existing Google Sheets writer for consolidation");
      this.writer.id1162298492(url);

    } else {
      logger.debug("Creating new GoogleSheets writer for consolidation");
      this.writer = createSheetsWriter(url, configuration, isUpdate);
    }
    return this.writer;
  }

  public final id222405990 getOrCreateExcelWriter(
      final String output,
      final int excelFileFormat,
      final String sheetName,
      final boolean isUpdate) {

    if (this.writer != null) {
      logger.debug("Reusing existing Excel file writer for consolidation");
      // On reuse, format, output and isUpdate are ignored; only the sheet name is passed to the
      // existing writer.
      this.writer.id1162298492(sheetName);

    } else {
      logger.debug("Creating new Excel file writer for consolidation");
      this.writer =
          createExcelWriter(excelFileFormat, output, sheetName, isUpdate);
    }
    return this.writer;
  }

  private static id1162298492 createExcelWriter(
      final int excelFormat,
      final String output,
      final String sheetName,
      final boolean isUpdate) {
    // excelFormat values start at 1
    final id1162298492 newWriter = switch (excelFormat - 1) {
      case 0 -> new id453105914(
        output,
        sheetName,
        isUpdate);
      case 1 -> new id1302779386(
        output,
        sheetName,
        isUpdate);
      case 2 -> throw new IllegalArgumentException("Didn't expect GSHEET");
      default -> throw new MatchException(null, null);
    };

    // Every newly created writer gets this call with true before it is handed out. Reused writers
    // do not get it again.
    newWriter.id1162298492(true);
    return newWriter;
  }

  private static GoogleSheetsWriter createSheetsWriter(
      String url,
      id950495942 configuration, boolean isUpdate) {

    final GoogleSheetsWriter sheetsWriter = new GoogleSheetsWriter(
      configuration,
      url,
      isUpdate
    );
    sheetsWriter.id1162298492(true);
    return sheetsWriter;
  }
}
