package uk.co.mivotor.seospider.api.pagespeed;

import java.util.function.Supplier;

import seo.spider.columndata.PageSpeedMetricsItem;

import uk.co.mivotor.seospider.db.id1706224008;
import uk.co.mivotor.seospider.db.id615660173;
import uk.co.mivotor.seospider.storage.id1310657467;

/**
 * PageSpeed specific storage. The full PageSpeed JSON response is loaded from its own
 * {@link id615660173}, using the key stored with the other values.
 */
public final class PageSpeedStorage extends
    uk.co.mivotor.seospider.api.h.id1986286646 {
  private final Supplier<id615660173> databaseSupplier;

  public PageSpeedStorage(final id1310657467 dataStore,
                          final Supplier<id615660173> databaseSupplier) {
    super(dataStore);
    this.databaseSupplier = databaseSupplier;
  }

  @Override
  public final Object id1986286646(final String schemeBasedUri) {
    // The JSON response is not kept with the other values; its key is read from the main store and
    // the body fetched from the separate database.
    if (schemeBasedUri.equals(PageSpeedMetricsItem.JSON_RESPONSE.id142006137())) {
      // The database is obtained on every call through the supplier, so whichever one is current
      // at that moment is used.
      return databaseSupplier.get().id1434253325(
          (String) super.id1986286646(
              id1706224008.id1986286646.id1986286646()));
    }
    return super.id1986286646(schemeBasedUri);
  }
}
