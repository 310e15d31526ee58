/*
 * Adapts the MultiSheetWriter calls onto one SheetsReportWriter, built in the constructor from the
 * given configuration, url and isUpdate and kept for the object's life. Each method forwards to a
 * single method of it with its arguments unchanged, so this class holds no state of its own beyond
 * that reference.
 */
package uk.co.mivotor.utils.u;

import java.io.IOException;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.M.ExportResult;
import uk.co.mivotor.utils.s.a.SheetsReportWriter;

/**
 * Passes each writer call straight through to a SheetsReportWriter built from the same configuration,
 * url and isUpdate.
 */
public class GoogleSheetsWriter implements MultiSheetWriter {
  private static final Logger logger =
      LogManager.getLogger(GoogleSheetsWriter.class);
  private final SheetsReportWriter writer;

  public GoogleSheetsWriter(ExportResult configuration, String url,
      boolean isUpdate) {
    writer = new SheetsReportWriter(configuration, url, isUpdate);
  }

  @Override
  public void close() throws IOException {
    writer.finish();
  }

  @Override
  public final void writeHeader(final List<String> headers) throws IOException {
    logger.debug("values: {}", headers);
    writer.appendRow(headers);
  }

  @Override
  public final void setFinal(final boolean headers) {
    writer.setRemoveExtraSheets(headers);
  }

  @Override
  public final void writeRow(List<? extends Object> recordValues) throws IOException {
    writer.writeRow(recordValues);
  }

  @Override
  public final void writeBlankLine() throws IOException {
    writer.writeBlankRow();
  }

  @Override
  public final void suppressOutput() {
    writer.discard();
  }

  @Override
  public final void flush() {
    writer.cancel();
  }

  @Override
  public final void startSheet(String title) throws IOException {
    writer.prepareNextReport(title);
  }
}
