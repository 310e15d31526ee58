package uk.co.mivotor.seospider.exports;

import java.time.LocalDateTime;
import java.time.ZoneId;

/**
 * The context for an export, from which file name tokens take their values.
 *
 * @param start the time this info was created
 */
public record ExportInfo(
    String name, String title, String folder, String extension, LocalDateTime start) {

  /**
   * The start time comes from the system default zone when the info is built, so date tokens
   * reflect local time at that moment.
   */
  public static ExportInfo of(String name, String title, String folder, String extension) {
    return new ExportInfo(name, title, folder, extension, LocalDateTime.now(ZoneId.systemDefault()));
  }
}
