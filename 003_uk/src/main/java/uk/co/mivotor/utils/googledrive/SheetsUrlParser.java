package uk.co.mivotor.utils.googledrive;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parse Google Sheets URLs to extract Spreadsheet ID and specific sheet GID.
 *
 */
public final class SheetsUrlParser {

    // Google Sheets URL pattern: https://docs.google.com/spreadsheets/d/{spreadsheet-id}/[path?query][#gid={gid-value}]
    private static final Pattern SHEET_URL_PATTERN = Pattern.compile("https://docs\\.google\\.com/spreadsheets/d/[a-zA-Z0-9-_]+(?:/[^?#]*)?(?:\\?([^#]+))?(?:#gid=\\d+)?");

    /**
     * Uses find, so the first "/d/" segment anywhere in the string supplies the id.
     */
    private static final Pattern FILE_ID_PATTERN = Pattern.compile("/d/([a-zA-Z0-9-_]+)");

    /**
     * Matches "gid=" anywhere, including the query string, not only in the fragment.
     */
    private static final Pattern GID_PATTERN = Pattern.compile("gid=(\\d+)");

    /**
     * Check if a string looks like a Google Sheet URL.
     *
     * @param value To parse to check if a URL
     * @return true if a URL, false otherwise
     */
    public static boolean isSpreadsheetUrl(String value) {
        // matches requires the whole string to fit, so extra leading or trailing text gives false.
        return SHEET_URL_PATTERN.matcher(value).matches();
    }

    /**
     * Extract the Spreadsheet ID from a Google Sheets URL.
     *
     * @param url The Google Sheets URL.
     * @return Unique ID from Google Drive to a spreadsheet.
     */
    public static String extractSpreadsheetId(String url) {
        Matcher matcher = FILE_ID_PATTERN.matcher(url);
        if (matcher.find()) {
            return matcher.group(1);
        }
        // Null means no "/d/" segment was found.
        return null;
    }

    /**
     * Extract the GID (sheet id) from the URL.
     *
     * @param url Google URL
     * @return GID (sheet id)
     */
    public static int extractGid(String url) {
        Matcher matcher = GID_PATTERN.matcher(url);
        if (matcher.find()) {
            // A very long digit run overflows int and throws NumberFormatException.
            return Integer.parseInt(matcher.group(1));
        }
        // -1 signals no gid present.
        return -1;
    }
}
