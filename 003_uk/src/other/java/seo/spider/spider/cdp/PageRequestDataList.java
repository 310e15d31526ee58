/*
 * Keeps a page's request records in insertion order. It finds them by encoded URL and method, or
 * by request id, returning the earliest match.
 */
package seo.spider.spider.cdp;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class PageRequestDataList {

  private final List<PageRequestData> requests = new ArrayList<>();

  public final void add(PageRequestData request) {
    requests.add(request);
  }

  public final int size() {
    return requests.size();
  }

  public final Optional<PageRequestData> findByUrlAndMethod(String encodedUrl,
      String method) {
    return requests.stream()
        .filter(item -> item.getResource().getAltText().equals(encodedUrl)
            && item.getMethod().equals(method))
        .findFirst();
  }

  public final Optional<PageRequestData> findByRequestId(String requestId) {
    return requests.stream()
        .filter(
            f -> f.getRequestId() != null && f.getRequestId().equals(requestId))
        .findFirst();
  }

}
