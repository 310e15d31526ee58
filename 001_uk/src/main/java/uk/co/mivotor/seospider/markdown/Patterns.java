package uk.co.mivotor.seospider.markdown;

import java.util.regex.Pattern;

/**
 * Whitespace patterns used when emphasis markers are moved off the edges of their text.
 */
public final class Patterns {
  /** Whitespace at the start of a text. */
  public static final Pattern LEADING_WHITESPACE = Pattern.compile("^\\s+");
  /** Whitespace at the end of a text. */
  public static final Pattern TRAILING_WHITESPACE = Pattern.compile("\\s+$");
  /** No-break spaces at the end of a text; they are written back as {@code &nbsp;}. */
  public static final Pattern OPENING_WHITESPACE = Pattern.compile("\\u00A0+$");
  /** Plain whitespace at the end of a text; it is written back as spaces. */
  public static final Pattern CLOSING_WHITESPACE = Pattern.compile("[ \\t\\r\\n]+$");

  // Disable instantiation
  private Patterns() {}
}
