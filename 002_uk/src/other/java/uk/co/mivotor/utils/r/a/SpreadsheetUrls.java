/*
 * Recognises spreadsheet links and extracts the spreadsheet ID and the numeric gid. The extractors
 * search any string and do not require isSpreadsheetUrl to pass first.
 */
package uk.co.mivotor.utils.r.a;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SpreadsheetUrls {

  private static final Pattern urlPattern = Pattern.compile(
      "https://docs\\.google\\.com/spreadsheets/d/" // URL root
          + "[a-zA-Z0-9-_]+"                       // spreadsheetId
          + "(?:/[^?#]*)?"                         // Ignore path
          + "(?:\\?([^#]+))?"                      // Ignore query strings
          + "(?:#gid=\\d+)?"                       // Consume GID fragment
  );

  private static final Pattern spreadsheetIdPattern = Pattern.compile("/d/([a-zA-Z0-9-_]+)");

  private static final Pattern gidPattern = Pattern.compile("gid=(\\d+)");

  public static boolean isSpreadsheetUrl(final String url) {
    // matches() needs the whole string to fit the pattern, so leading or trailing text makes it
    // false.
    return urlPattern.matcher(url).matches();
  }

  public static String spreadsheetId(final String url) {
    final Matcher matcher = spreadsheetIdPattern.matcher(url);

    String id = null;
    // Takes the first "/d/" segment; for example, ".../d/ab-1_X/edit#gid=7" gives "ab-1_X", and no
    // match gives null.
    if (matcher.find()) {
      id = matcher.group(1);
    }

    return id;
  }

  public static int gid(final String url) {
    final Matcher matcher = gidPattern.matcher(url);

    // Returns -1 when there is no gid; "#gid=7" gives 7. The first "gid=" anywhere counts,
    // including one in a query string. Digits beyond int range make parseInt throw
    // NumberFormatException.
    int id = -1;
    if (matcher.find()) {
      id = Integer.parseInt(matcher.group(1));
    }

    return id;
  }

}
