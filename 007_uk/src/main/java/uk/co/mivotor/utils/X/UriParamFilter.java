/*
 * Removes named parameters from a URI: matrix parameters after ';' in path segments, and
 * name=value pairs in the query. With all set, every matrix parameter is dropped and the query is
 * removed entirely. The URI is copied into a UriBuilder, the filtered path and query are set, and
 * the result is reparsed into a new SfUri.
 */
package uk.co.mivotor.utils.X;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public final class UriParamFilter {

  public static SfUri filter(final SfUri uri, final List<String> paramList, final boolean all) {
    final UriBuilder b = new UriBuilder(uri);
    // An empty list with all unset changes nothing; the URI is still rebuilt.
    if (!paramList.isEmpty() || all) {
      // setPath clears the copied scheme-specific part, so the output is rebuilt from authority,
      // path and query.
      b.setPath(filterPath(uri.getRawPath(), paramList, all));
      if (uri.getRawQuery() != null) {
        b.setQuery(filterQuery(uri.getRawQuery(), paramList, all));
      }
    }
    return b.toUri();
  }

  private static String filterPath(final String path, final List<String> paramList, final boolean all) {
    final StringBuilder out = new StringBuilder();
    StringBuilder seg = new StringBuilder();
    if (path != null) {
      for (int i = 0; i < path.length(); i++) {
        // Each slash is copied as-is, so runs such as "//" survive.
        if (path.charAt(i) == '/') {
          if (!seg.isEmpty()) {
            // has a segment, filter it?
            out.append(filterSegment(seg.toString(), paramList, all));
            out.append(path.charAt(i));
            seg = new StringBuilder();
          } else {
            // it's empty (double slash final), flush
            out.append(path.charAt(i));
          }
        } else {
          // build segment
          seg.append(path.charAt(i));
        }
      }
      // if the last character isn't '/'
      if (!seg.isEmpty()) {
        out.append(filterSegment(seg.toString(), paramList, all));
      }
    }

    return out.toString();
  }

  private static String filterQuery(final String query, final List<String> paramList, final boolean all) {
    String filtered = null;
    if (query != null && !all) {
      final List<String> params = new ArrayList<>();
      // Splits on both '&' and ';', keeping empty tokens, but rejoins with '&' only: "a=1;b=2&c=3"
      // filtering "b" gives "a=1&c=3".
      for (final String q : StringUtils.splitPreserveAllTokens(query, "&;")) {
        final String[] nameValue = StringUtils.split(q, '=');
        if (nameValue.length > 0) {
          // test the name
          if (!paramList.contains(nameValue[0])) {
            params.add(q);
          }
        } else {
          // An empty token is kept as "" so the rejoined query keeps its "&&".
          params.add("");
        }
      }
      if (!params.isEmpty()) {
        // If every pair was removed, filtered stays null and the query is dropped.
        filtered = StringUtils.join(params, '&');
      }
    }
    return filtered;
  }

  private static String filterSegment(final String seg, final List<String> paramList, final boolean all) {
    String fil = seg;
    if (seg.contains(";")) {
      // Only the first ';' separates the segment name: "item;a=1;b=2" filtering "a" becomes
      // "item;b=2".
      final int semicolon = seg.indexOf(';');
      final String params = filterMatrixParams(seg.substring(semicolon + 1), paramList, all);
      fil = seg.substring(0, semicolon) + (params.isEmpty() ? "" : ";" + params);
    }
    return fil;
  }

  private static String filterMatrixParams(final String seg, final List<String> paramList, final boolean all) {
    final StringBuilder b = new StringBuilder();
    if (seg != null) {
      for (final String p : seg.split(";")) {
        final String[] nameValue = p.split("=");
        if (nameValue.length > 0) {
          // test the name
          final String name = nameValue[0];
          if (!(all || paramList.contains(name))) {
            b.append(p);
            b.append(';');
          }
        } else {
          b.append(p);
        }
      }
      // split drops trailing empty strings, so one ';' is put back here; the removeEnd below then
      // strips one, preserving an input's trailing ';', as in "a=1;" with nothing filtered.
      if (seg.endsWith(";")) {
        b.append(';');
      }
    }

    return Strings.CS.removeEnd(b.toString(), ";");
  }

}
