/*
 * Keeps page requests in insertion order in a list and searches it linearly.
 */
package seo.spider.spider.chrome;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/** Records page requests and looks them up. */
public final class RequestLog {

  public final void add(PageRequestData pageRequestData) {
    requests.add(pageRequestData);
  }

  public final int size() {
    return requests.size();
  }

  /**
   * Returns the first request whose URL string and method both match exactly, compared
   * case-sensitively, or empty when none do.
   */
  public final Optional<PageRequestData> find(String url, String method) {
    return requests.stream().filter(r -> {
      if (!r.getUrl().getUrl().equals(url) || !r.getMethod().equals(method)) {
        return false;
      }
      return true;
    }).findFirst();
  }

  /**
   * Requests with a null id never match. The result is the unmodifiable list from Stream.toList,
   * empty when nothing matches.
   */
  public final List<PageRequestData> findAll(String requestID) {
    return requests.stream().filter(r -> {
      if (r.getRequestId() == null || !r.getRequestId().equals(requestID)) {
        return false;
      }
      return true;
    }).toList();
  }

  private final List<PageRequestData> requests = new ArrayList<>();

}
