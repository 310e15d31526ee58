package uk.co.mivotor.utils.s.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a Drive search string by joining conditions with " and ", in the order they were added.
 */
final class DriveQueryBuilder {
  private final List<String> conditions = new ArrayList<>();

  public final DriveQueryBuilder mimeType(final String mimeType) {
    conditions.add(String.format("mimeType=\"%s\"", mimeType));
    return this;
  }

  public final DriveQueryBuilder inParent(final String parent) {
    // An empty parent limits the search to the Drive root folder.
    conditions.add(String.format("parents in \"%s\"", parent.isEmpty() ? "root" : parent));
    return this;
  }

  public final DriveQueryBuilder notTrashed() {
    conditions.add("trashed = false");
    return this;
  }

  public final DriveQueryBuilder named(final String folderName) {
    conditions.add(String.format("name=\"%s\"", escape(folderName)));
    return this;
  }

  public final String build() {
    return String.join(" and ", conditions);
  }

  // Backslashes and quotes inside a quoted query value are escaped with a backslash.
  private static String escape(final String value) {
    return value.replace("\\", "\\\\").replace("\"", "\\\"");
  }
}
