/*
 * Pairs each spreadsheet export format with its extension, a file-chooser filter, and a function
 * that picks the local or Drive SaveStrategy from a SaveStrategyPair. Formats can be looked up by
 * extension or by filter, and filters() lists only the formats a local file dialog can save,
 * leaving out GSHEET.
 */
package uk.co.mivotor.utils.o;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import javafx.stage.FileChooser;

import uk.co.mivotor.utils.M.SaveStrategy;
import uk.co.mivotor.utils.M.SaveStrategyPair;

public enum ExportFormat {
  CSV("csv", uk.co.mivotor.utils.p.FileTypes.csv(), SaveStrategyPair::local),
  XLSX("xlsx", uk.co.mivotor.utils.p.FileTypes.excelWorkbook(), SaveStrategyPair::local),
  XLS("xls", uk.co.mivotor.utils.p.FileTypes.oldExcelWorkbook(), SaveStrategyPair::local),
  GSHEET("gsheet", uk.co.mivotor.utils.p.FileTypes.googleSheets(), SaveStrategyPair::drive);

  private final String extension;
  private final FileChooser.ExtensionFilter filter;
  private final Function<SaveStrategyPair, SaveStrategy> writer;

  ExportFormat(
      String extension,
      FileChooser.ExtensionFilter filter,
      Function<SaveStrategyPair, SaveStrategy> writer) {
    this.extension = extension;
    this.filter = filter;
    this.writer = writer;
  }

  public static Optional<ExportFormat> fromExtension(String extension) {
    Optional<ExportFormat> fileType;

    fileType = Optional.empty();

    // Null or empty input gives an empty result; matching ignores case and expects no dot, so XLSX
    // matches but .xlsx does not.
    if (extension != null && !extension.isEmpty()) {
      fileType = Arrays.stream(ExportFormat.values())
          .filter(doc -> doc.extension.equalsIgnoreCase(extension))
          .findFirst();
    }

    return fileType;
  }

  public static Optional<ExportFormat> fromFilter(FileChooser.ExtensionFilter filter) {
    Optional<ExportFormat> fileType;

    fileType = Optional.empty();

    if (filter != null) {
      // If two formats had equal filters, the one declared first would win through findFirst.
      fileType = Arrays.stream(ExportFormat.values())
          .filter(doc -> doc.getFilter().equals(filter))
          .findFirst();
    }

    return fileType;
  }

  private static List<ExportFormat> exportableFormats() {
    return Arrays.stream(ExportFormat.values())
        .filter(doc -> !doc.isGoogleSheets())
        .toList();
  }

  public static List<ExportFormat> all() {
    // Arrays.asList gives a fixed-size list over a copy of the values array, so add or remove
    // throws.
    return Arrays.asList(ExportFormat.values());
  }

  public static List<FileChooser.ExtensionFilter> filters() {
    // The result is unmodifiable and keeps declaration order: CSV, XLSX, XLS.
    return exportableFormats()
        .stream()
        .map(ExportFormat::getFilter)
        .toList();
  }

  public SaveStrategy export(SaveStrategyPair exporter) {
    // GSHEET resolves to the pair's drive strategy, and every other format resolves to its local
    // one.
    return writer.apply(exporter);
  }

  public String getExtension() {
    return extension;
  }

  public FileChooser.ExtensionFilter getFilter() {
    return filter;
  }

  public boolean isGoogleSheets() {
    return this == GSHEET;
  }
}
