/*
 * Static helpers that convert headers between CDP fetch HeaderEntry lists, plain maps and
 * HeaderMap, and search a list for an exact header.
 */
package seo.spider.spider.b.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import seo.spider.spider.a.HeaderMap;

import uk.co.mivotor.cdt.protocol.types.fetch.HeaderEntry;

public final class HeaderUtils {

  private static boolean isSameHeader(HeaderEntry entryA, HeaderEntry entryB) {
    // Both name and value must match exactly, and the comparison is case-sensitive.
    return entryA.getName().equals(entryB.getName()) && entryA.getValue().equals(entryB.getValue());
  }

  /**
   * Returns the index of the first matching entry, or -1 when there is none or the list is empty.
   */
  public static int indexOf(List<HeaderEntry> headerEntries, HeaderEntry headerEntry) {

    int theIndex = -1;

    for (int index = 0; index < headerEntries.size(); index++) {
      final var testedHeaderEntry = headerEntries.get(index);
      if (HeaderUtils.isSameHeader(testedHeaderEntry, headerEntry)) {
        theIndex = index;
        break;
      }
    }

    return theIndex;
  }

  public static List<HeaderEntry> toHeaderEntries(Map<String, Object> headers) {
    final var headerEntries = new ArrayList<HeaderEntry>();

    for (final var entry : headers.entrySet()) {
      final var headerEntry = new HeaderEntry();
      headerEntry.setName(entry.getKey());
      // Map values are turned into header strings with toString, so non-string values such as
      // numbers become their text form.
      headerEntry.setValue(entry.getValue().toString());
      headerEntries.add(headerEntry);
    }

    return headerEntries;
  }

  /**
   * Entries are put into the HeaderMap in list order.
   */
  public static HeaderMap toHeaderMap(List<HeaderEntry> headers) {
    final var headerMap = new HeaderMap();

    for (HeaderEntry header : headers) {
      headerMap.put(header.getName(), header.getValue());
    }

    return headerMap;
  }
}
