package uk.co.mivotor.utils.X;

import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.http.util.TextUtils;

final class UriEscaper {

  static String toEscapedString(uk.co.mivotor.utils.url.UriParts parts) {
    final StringBuilder sb = new StringBuilder();

    if (parts.scheme() != null) {
      // The scheme is lower-cased, and a trailing "//" is removed before the colon is ensured.
      sb.append(
          StringUtils.lowerCase(
            Strings.CS.appendIfMissing(Strings.CS.removeEnd(parts.scheme(), "//"), ":")
          )
      );
    }

    appendSpecificPart(sb, parts);

    if (parts.fragment() != null) {
      sb.append('#').append(escapeFragment(parts.fragment()));
    }

    return sb.toString();
  }

  private static void appendSpecificPart(final StringBuilder sb, uk.co.mivotor.utils.url.UriParts parts) {
    if (parts.authority() != null) {
      sb.append("//").append(escapeAuthority(parts.authority()));
    }

    // don't add the leading slash for scheme-less uris
    // unless an authority component exists
    final boolean relative = (parts.scheme() == null) || (parts.authority() == null);
    // escapePath is called twice; a null path gives "", and a blank path is dropped by
    // normalizePath.
    sb.append(escapePath(parts.path()) != null ? normalizePath(escapePath(parts.path()), relative) : "");

    if (parts.query() != null) {
      sb.append("?").append(escapeQuery(parts.query()));
    }
  }

  // ======

  private static String normalizePath(final String p, final boolean relative) {
    String result = "";
    if (!TextUtils.isBlank(p)) {
      result = p;
      if (!relative && !result.startsWith("/")) {
        result = "/" + p;
      }
    }
    return result;
  }

  // ======

  /**
   * Escape forbidden characters in URI authority strings.
   *
   * <p>Individual characters are escaped by first encoding the character in UTF-8 and then replacing
   * all unsafe octets with a '%' sign followed by a two-digit hex number.</p>
   *
   * @param authority The authority string to escape.
   * @return The escaped authority string, or null if {@code authority} is null.
   */
  private static String escapeAuthority(final String authority) {
    String escaped = null;
    if (authority != null) {
      // The empty unsafe set means only whitespace and control characters are escaped in the
      // authority.
      final String unsafe = "";
      escaped = escapeChars(authority, unsafe);
    }
    return escaped;
  }

  /**
   * Escape forbidden characters in URI path strings.
   *
   * <p>Individual characters are escaped by first encoding the character in UTF-8 and then replacing
   * all unsafe octets with a '%' sign followed by a two-digit hex number.</p>
   *
   * @param path The path string to escape.
   * @return The escaped path string or null if path is null.
   */
  private static String escapePath(final String path) {
    String escaped = null;
    if (path != null) {
      // '[' and ']' are escaped in paths but not in queries, and '#' only in fragments.
      final String unsafe = "<>\"{}|^`\\[]";
      escaped = escapeChars(path, unsafe);
    }
    return escaped;
  }

  /**
   * Escape forbidden characters in URI query strings.
   *
   * <p>Individual characters are escaped by first encoding the character in UTF-8 and then replacing
   * all unsafe octets with a '%' sign followed by a two-digit hex number.</p>
   *
   * @param query The query string to escape.
   * @return The escaped query string or null if {@code query} is null.
   */
  private static String escapeQuery(final String query) {
    String escaped = null;
    if (query != null) {
      final String unsafe = "<>\"{}|^`\\";
      escaped = escapeChars(query, unsafe);
    }
    return escaped;
  }

  /**
   * Escape forbidden characters in URI fragment strings.
   *
   * <p>Individual characters are escaped by first encoding the character in UTF-8 and then replacing
   * all unsafe octets with a '%' sign followed by a two-digit hex number.</p>
   *
   * @param fragment The fragment string to escape.
   * @return The escaped fragment string or null if fragment is null.
   */
  private static String escapeFragment(final String fragment) {
    String escaped = null;
    if (fragment != null) {
      final String unsafe = "<>\"{}|^`\\#";
      escaped = escapeChars(fragment, unsafe);
    }
    return escaped;
  }

  /**
   * Escape the specified characters such that no element of the unsafeChars string
   * is present in output.
   *
   * @param str String to escape
   * @param unsafeChars characters to be escaped
   * @return String with escaped chares
   */
  private static String escapeChars(final String str, final String unsafeChars) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < str.length(); i++) {
      char ch = str.charAt(i);
      if (isSafe(ch, unsafeChars)) {
        sb.append(ch);
      } else {
        // Each char is encoded on its own, so each half of a surrogate pair becomes "%3F" instead
        // of the four UTF-8 bytes of the code point.
        byte[] utf8bytes = String.valueOf(ch).getBytes(StandardCharsets.UTF_8);
        for (byte b : utf8bytes) {
          // Example: 'é' gives "%C3%A9" and a space gives "%20".
          sb.append("%").append(String.format("%02X", b & 0xFF));
        }
      }
    }
    return sb.toString();
  }

  private static boolean isSafe(final char c, final String unsafeChars) {
    return
        !Character.isSpaceChar(c) &&
        !Character.isISOControl(c) &&
        unsafeChars.indexOf(c) == -1;
  }

}
