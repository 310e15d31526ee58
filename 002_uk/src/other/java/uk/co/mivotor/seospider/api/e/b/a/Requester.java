package uk.co.mivotor.seospider.api.e.b.a;

import java.util.Collection;

import uk.co.mivotor.seospider.api.e.a.MozClient;
import uk.co.mivotor.seospider.api.e.b.MozApiException;

/**
 * One requester pairs a request with how its result is decoded and applied to a crawl item.
 */
public interface Requester<M> {

  /**
   * send a request to moz.
   *
   * @param mozClient the client to make the http request.
   * @return the response from moz.
   */
  uk.co.mivotor.seospider.api.g.id1986286646 send(MozClient mozClient);

  /**
   * handle and decorate the crawl item with specific metric data.
   *
   * @param response the moz response.
   * @param crawlItem the crawl item to decorate.
   * @param labels the labels to be added to the crawl data.
   * @throws MozApiException if exceptions occur.
   */
  void handle(uk.co.mivotor.seospider.api.g.id1986286646 response,
      uk.co.mivotor.seospider.api.h.id1986286646 crawlItem, Collection<String> labels)
      throws MozApiException;
}
