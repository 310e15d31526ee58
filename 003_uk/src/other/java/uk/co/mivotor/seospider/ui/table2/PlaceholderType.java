package uk.co.mivotor.seospider.ui.table2;

/**
 * Type of placeholder.
 */
public enum PlaceholderType {
  /**
   * A spinner.
   */
  SPINNER,
  /**
   * A message.
   */
  MESSAGE
}
