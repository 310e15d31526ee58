package uk.co.mivotor.utils.o;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import javafx.stage.FileChooser;

import uk.co.mivotor.utils.M.id491830274;
import uk.co.mivotor.utils.M.id736830734;

/**
 * Export file types, each with its extension, file chooser filter and the exporter call that
 * writes it.
 */
public enum ExportFormat {
  CSV("csv", uk.co.mivotor.utils.p.id1162298492.id1162298492(), id736830734::id1162298492),
  XLSX("xlsx", uk.co.mivotor.utils.p.id1162298492.id(), id736830734::id1162298492),
  XLS("xls", uk.co.mivotor.utils.p.id1162298492.id1088776601(), id736830734::id1162298492),
  /**
   * GSHEET uses a different exporter method from the file-based formats.
   */
  GSHEET("gsheet", uk.co.mivotor.utils.p.id1162298492.id222405990(), id736830734::id);

  private final String extension;
  private final FileChooser.ExtensionFilter filter;
  private final Function<id736830734, id491830274> writer;

  ExportFormat(
      String extension,
      FileChooser.ExtensionFilter filter,
      Function<id736830734, id491830274> writer) {
    this.extension = extension;
    this.filter = filter;
    this.writer = writer;
  }

  public static Optional<ExportFormat> fromExtension(String extension) {
    Optional<ExportFormat> fileType;

    fileType = Optional.empty();

    // Null or empty gives empty; matching ignores case, so "CSV" and "csv" both give CSV.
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
      // Relies on each format's filter being the object that equals the one chosen in the file
      // dialog.
      fileType = Arrays.stream(ExportFormat.values())
          .filter(doc -> doc.getFilter().equals(filter))
          .findFirst();
    }

    return fileType;
  }

  private static List<ExportFormat> exportableFormats() {
    // Google Sheets has no local file type, so it is left out of the file chooser filters.
    return Arrays.stream(ExportFormat.values())
        .filter(doc -> !doc.isGoogleSheets())
        .toList();
  }

  public static List<ExportFormat> all() {
    // Unlike filters, this includes GSHEET.
    return Arrays.asList(ExportFormat.values());
  }

  public static List<FileChooser.ExtensionFilter> filters() {
    return exportableFormats()
        .stream()
        .map(ExportFormat::getFilter)
        .toList();
  }

  public id491830274 export(id736830734 exporter) {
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
