/*
 * Converts HTTP headers between the DevTools Headers object, Fetch HeaderEntry lists and the
 * spider's own HttpHeaders, and finds entries in a list.
 */
package seo.spider.spider.chrome;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.hubspot.chrome.devtools.client.core.fetch.HeaderEntry;
import com.hubspot.chrome.devtools.client.core.network.Headers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import seo.spider.spider.headers.HttpHeaders;

public final class HeaderUtils {

  private static boolean sameHeader(HeaderEntry a, HeaderEntry b) {
    return a.getName().equals(b.getName()) && a.getValue().equals(b.getValue());
  }

  /**
   * Linear search that returns the index of the first entry whose name and value both equal e's
   * exactly and case-sensitively, or -1 when none match. An empty list gives -1.
   */
  public static int indexOf(List<HeaderEntry> entries, HeaderEntry e) {
    int index = -1;
    for (int i = 0; i < entries.size(); i++) {
      final HeaderEntry entry = entries.get(i);
      if (sameHeader(entry, e)) {
        index = i;
        break;
      }
    }

    return index;
  }

  public static List<HeaderEntry> toHeaderEntries(Headers headers) {
    final ObjectMapper mapper = new ObjectMapper();
    // Jackson converts the header value into a String-to-String map. The entry order follows that
    // map's iteration order.
    final Map<String, String> values =
        mapper.convertValue(headers.getValue(), new StringMapTypeRef());
    final List<HeaderEntry> headerEntries = new ArrayList<>();
    for (Map.Entry<String, String> entry : values.entrySet()) {
      headerEntries.add(new HeaderEntry(entry.getKey(), entry.getValue()));
    }
    return headerEntries;
  }

  /**
   * Every entry is passed to addHeader in list order, so repeated names are handed over as
   * repeated calls.
   */
  public static HttpHeaders toHeaders(List<HeaderEntry> headerEntries) {
    final HttpHeaders h = new HttpHeaders();
    for (HeaderEntry headerEntry : headerEntries) {
      h.addHeader(headerEntry.getName(), headerEntry.getValue());
    }
    return h;
  }

}
