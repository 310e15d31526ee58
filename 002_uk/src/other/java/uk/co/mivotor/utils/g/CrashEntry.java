/*
 * Immutable known-crash record: its key is searched for as a substring of crash text, with a
 * description, link and notes carried alongside. The private constructor leaves the jvm and
 * application factories as the only way to build one, and the factory used fixes which of isJvm or
 * isApplication is true.
 */
package uk.co.mivotor.utils.g;

/**
 * Represents a known crash identifier with a description, link and notes.
 */
public final class CrashEntry {
  private final String key;
  private final String description;
  private final String link;
  private final String notes;
  private final CrashType type;

  private CrashEntry(
      final String key,
      final String description,
      final String link,
      final String notes,
      final CrashType type) {
    this.key = key;
    this.description = description;
    this.link = link;
    this.notes = notes;
    this.type = type;
  }

  public static CrashEntry jvm(
      final String key,
      final String description,
      final String link,
      final String notes) {
    return new CrashEntry(key, description, link, notes, CrashType.JVM);
  }

  public static CrashEntry application(
      final String key,
      final String description,
      final String link,
      final String notes) {
    return new CrashEntry(key, description, link, notes, CrashType.APPLICATION);
  }

  /**
   * CrashHandler matches with contains on this key, so any crash text containing it anywhere
   * counts as a hit.
   */
  public final String key() {
    return key;
  }

  public final String link() {
    return link;
  }

  public final String notes() {
    return notes;
  }

  public final String description() {
    return description;
  }

  public final boolean isJvm() {
    return type.equals(CrashType.JVM);
  }

  public final boolean isApplication() {
    return type.equals(CrashType.APPLICATION);
  }
}
