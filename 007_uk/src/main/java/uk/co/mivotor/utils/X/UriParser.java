/*
 * Splits a location by cutting, in order, at the first '#', the first '?', the first ':' unless
 * the text starts with '/', then a leading "//" and the next '/'. Path starts as "" and is never
 * null; other parts stay null when absent.
 */
package uk.co.mivotor.utils.X;

import java.net.URISyntaxException;

import javax.annotation.Nonnull;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

final class UriParser {

  private UriParser() {}

  /**
   * Splits the string into five parts: scheme, authority, path, fragment, query.
   *
   * @param s The raw input string
   * @return The parts
   */
  @SneakyThrows
  static uk.co.mivotor.utils.url.UriParts parse(@Nonnull final String s) {
    // Only checked when assertions are enabled; SfUri.normalize rejects blank input first.
    assert !s.isEmpty() : "String cannot be empty";

    final String[] halves = StringUtils.splitPreserveAllTokens(s, "#", 2);
    String fragment = null;
    String query = null;

    String firstHalf = halves[0];
    if (halves.length > 1) {
      fragment = halves[1];
    }

    final String[] halfOne = StringUtils.splitPreserveAllTokens(firstHalf, "?", 2);
    if (halfOne.length > 0) {
      firstHalf = halfOne[0];
      if (halfOne.length > 1) {
        query = halfOne[1];
      }
    }

    String scheme = null;
    // A leading '/' means no scheme, so "/a:b" keeps its colon in the path; "mailto:x" gives
    // scheme "mailto" and rest "x".
    if (!firstHalf.startsWith("/")) {
      final String[] schemeSplit = StringUtils.splitPreserveAllTokens(firstHalf, ":", 2);
      if (schemeSplit.length > 1) {
        scheme = schemeSplit[0];
        firstHalf = schemeSplit[1];
      }
    }

    String authority = null;
    String path = "";
    if (firstHalf.startsWith("//")) {
      // An empty authority marks "//" followed directly by a path, as in "///x" with path "/x".
      authority = "";
      firstHalf = Strings.CS.removeStart(firstHalf, "//");
      if (!firstHalf.startsWith("/")) {
        if (firstHalf.isEmpty()) {
          // Plain "//" with nothing after it has neither authority nor path.
          throw new URISyntaxException(s, "URI missing authority");
        } else {
          final String[] authSplit = StringUtils.splitPreserveAllTokens(firstHalf, "/", 2);
          authority = authSplit[0];
          if (authSplit.length > 1) {
            // Restores the slash consumed by the split: "//host/a/b" gives authority "host" and
            // path "/a/b".
            path = "/" + authSplit[1];
          }
        }
      } else {
        path = firstHalf;
      }
    } else {
      path = firstHalf;
    }

    return new uk.co.mivotor.utils.url.UriParts(scheme, authority, path, query, fragment);
  }

}
