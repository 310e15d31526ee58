/*
 * Keeps one MultiSheetWriter for a consolidation run. The first call to either getter builds a
 * writer, marks it final and stores it, and every later call reuses it and starts a new sheet
 * instead. Both getters share that one field, so whichever kind of writer was built first is the
 * one both return.
 */
package uk.co.mivotor.utils.u;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import lombok.SneakyThrows;

import uk.co.mivotor.utils.M.ExportResult;

public class ConsolidationWriterHolder {
  private static final Logger logger =
      LogManager.getLogger(ConsolidationWriterHolder.class);

  /**
   * Null until the first getter call, then kept for the life of this holder.
   */
  private MultiSheetWriter writer = null;
  private ExportResult configuration = null;

  /**
   * SneakyThrows lets checked exceptions from startSheet or writer creation escape without a
   * throws clause.
   */
  @SneakyThrows
  public final MultiSheetWriter getOrCreateSheetsWriter(
      String url,
      ExportResult configuration,
      boolean isUpdate) {
    if (this.writer != null) {
      logger.debug("Reusing existing Google Sheets writer for consolidation");
      // On reuse, only the url reaches startSheet; configuration and isUpdate are ignored.
      this.writer.startSheet(url);

    } else {
      logger.debug("Creating new GoogleSheets writer for consolidation");
      this.writer = createSheetsWriter(url, configuration, isUpdate);
    }
    return this.writer;
  }

  @SneakyThrows
  public final MultiSheetWriter getOrCreateExcelWriter(
      final String output,
      final int excelFileFormat,
      final String sheetName,
      final boolean isUpdate) {

    if (this.writer != null) {
      logger.debug("Reusing existing Excel file writer for consolidation");
      this.writer.startSheet(sheetName);

    } else {
      logger.debug("Creating new Excel file writer for consolidation");
      this.writer =
          createExcelWriter(excelFileFormat, output, sheetName, isUpdate);
    }
    return this.writer;
  }

  /**
   * Maps excelFormat one-based: 1 goes to XlsWriter, 2 to StreamingXlsxWriter, and 3 is rejected.
   * For example, excelFormat 2 becomes case 1.
   */
  private static BaseWorkbookWriter createExcelWriter(
      final int excelFormat,
      final String output,
      final String sheetName,
      final boolean isUpdate) throws IOException {
    // excelFormat values start at 1
    final BaseWorkbookWriter newWriter = switch (excelFormat - 1) {
      case 0 -> new XlsWriter(
        output,
        sheetName,
        isUpdate);
      case 1 -> new StreamingXlsxWriter(
        output,
        sheetName,
        isUpdate);
      case 2 -> throw new IllegalArgumentException("Didn't expect GSHEET");
      // Values outside 1 to 3, such as 0 or 4, raise MatchException with null message and cause.
      default -> throw new MatchException(null, null);
    };

    // The writer is marked final before it is returned.
    newWriter.setFinal(true);
    return newWriter;
  }

  private static GoogleSheetsWriter createSheetsWriter(
      String url,
      ExportResult configuration, boolean isUpdate) {

    final GoogleSheetsWriter sheetsWriter = new GoogleSheetsWriter(
      configuration,
      url,
      isUpdate
    );
    sheetsWriter.setFinal(true);
    return sheetsWriter;
  }
}
