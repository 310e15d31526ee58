/*
 * Mutable, chained collector of save-target settings. build turns it into an ExportResult by
 * passing the builder itself to the ExportResult constructor.
 */
package uk.co.mivotor.utils.M;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.EnumMap;
import java.util.Map;

public final class SaveLocationBuilder {

  File file;
  LocationType type;
  boolean consolidate;
  /**
   * Defaults that apply when the matching setter is never called: CSV format, no spreadsheet and
   * the no-op opener.
   */
  uk.co.mivotor.utils.o.ExportFormat format = uk.co.mivotor.utils.o.ExportFormat.CSV;
  uk.co.mivotor.utils.u.ConsolidationWriterHolder spreadsheet = null;
  FileOpener opener = FileOpener.DEFAULT;
  /**
   * Extra per-strategy settings keyed by SettingKey; calling put again with the same key replaces
   * the earlier value.
   */
  Map<SettingKey, Object> values = new EnumMap<>(SettingKey.class);
  final Deque<ExportResult> pending = new ArrayDeque<>();

  public ExportResult build() {
    // Appending to a spreadsheet and consolidating are mutually exclusive. Setting both makes
    // build throw an AssertionError instead of returning a result.
    if (spreadsheet != null && consolidate) {
      throw new AssertionError("Cannot append to a spreadsheet if consolidating");
    }
    return new ExportResult(this);
  }

  public SaveLocationBuilder setFile(File file) {
    this.file = file;
    return this;
  }

  public SaveLocationBuilder setType(LocationType type) {
    this.type = type;
    return this;
  }

  public SaveLocationBuilder setFormat(uk.co.mivotor.utils.o.ExportFormat format) {
    this.format = format;
    return this;
  }

  public SaveLocationBuilder setSpreadsheet(uk.co.mivotor.utils.u.ConsolidationWriterHolder spreadsheet) {
    this.spreadsheet = spreadsheet;
    return this;
  }

  private SaveLocationBuilder put(SettingKey key, Object value) {
    this.values.put(key, value);
    return this;
  }

  /**
   * The strategy also becomes the opener, since SaveStrategy extends FileOpener.
   */
  public SaveLocationBuilder setStrategy(SaveStrategy strategy) {
    this.opener = strategy;
    return this;
  }

  public SaveLocationBuilder setGoogleDriveAccountName(String name) {
    return put(SettingKey.GOOGLE_DRIVE_ACCOUNT_NAME, name);
  }

  public SaveLocationBuilder setGoogleDriveDataDir(Path dataDir) {
    return put(SettingKey.GOOGLE_DRIVE_DATA_DIR, dataDir);
  }
}
