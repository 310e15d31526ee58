/*
 * Decodes URL metrics responses and gives the crawl item an extra decoration beyond the one
 * BaseRequester applies.
 */
package uk.co.mivotor.seospider.api.e.b.a;

import java.util.Collection;

import uk.co.mivotor.seospider.api.e.b.c.id499292051;

public final class UrlMetricsRequester
    extends BaseRequester<uk.co.mivotor.seospider.api.e.b.c.id499292051> {

  public UrlMetricsRequester(uk.co.mivotor.seospider.api.e.b.b.Request request) {
    super(request);
  }

  @Override
  final Class<id499292051> resultClass() {
    return id499292051.class;
  }

  /** {@inheritDoc}. */
  @Override
  final void handle(
      uk.co.mivotor.seospider.api.e.b.c.id499292051 urlMetrics,
      uk.co.mivotor.seospider.api.h.id1986286646 crawlItem, Collection<String> labels) {
    // Runs after BaseRequester has already passed the raw metrics with the same labels, so the
    // item receives both those and this value built from them by a static id406866189 call.
    crawlItem.id1986286646(
        uk.co.mivotor.seospider.api.e.b.c.id406866189.id1986286646(urlMetrics), labels);
  }
}
