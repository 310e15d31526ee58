package uk.co.mivotor.utils.files;

/**
 * Turns report, tab and layout names into file names.
 */
public final class FileNames {

  /**
   * Static use only. For sanitize, "My Report.csv" becomes "my_report_csv", and "A - B!" becomes
   * "a_b".
   */
  private FileNames() {
  }

  /**
   * Lower-cases the name and replaces characters that are unsafe in file names.
   */
  public static String sanitize(final String name) {
    // Order matters here. Hyphens are removed only after whitespace has become "_", so " - "
    // leaves "__", and the final collapse then reduces it to a single "_". Moving the collapse
    // earlier would leave doubled underscores.
    return name.toLowerCase()
        .replace("#", "_")
        .replace("%", "_")
        .replace("&", "_")
        .replace("{", "_")
        .replace("}", "_")
        .replace("\\", "_")
        .replace("*", "_")
        .replace("?", "_")
        .replace("$", "_")
        .replace("'", "_")
        .replace("\"", "_")
        .replace(":", "_")
        .replace("@", "_")
        .replace("+", "_")
        .replace("`", "_")
        .replace("|", "_")
        .replace("=", "_")
        .replaceAll("(?U)\\p{IsWhitespace}", "_")
        .replace("-", "")
        .replace("/", "_")
        .replace(".", "_")
        .replace("<", "")
        .replace(">", "")
        .replace("!", "")
        .replaceAll("_+", "_");
  }
}
