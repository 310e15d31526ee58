package uk.co.mivotor.seospider.api.pagespeed;

import java.util.function.Supplier;

import seo.spider.columndata.PageSpeedMetricsItem;

import uk.co.mivotor.seospider.tables.ColumnDefinitions;
import uk.co.mivotor.seospider.db.id615660173;
import uk.co.mivotor.seospider.storage.Normaliser;

/**
 * PageSpeed specific storage. The full PageSpeed JSON response is loaded from its own
 * {@link id615660173}, using the key stored with the other values.
 */
public final class PageSpeedStorage extends
    uk.co.mivotor.seospider.api.metrics2.ApiMetrics {
  private final Supplier<id615660173> databaseSupplier;

  public PageSpeedStorage(final Normaliser dataStore,
                          final Supplier<id615660173> databaseSupplier) {
    super(dataStore);
    this.databaseSupplier = databaseSupplier;
  }

  @Override
  public final Object get(final String schemeBasedUri) {
    // The JSON response is not kept with the other values; its key is read from the main store and
    // the body fetched from the separate database.
    if (schemeBasedUri.equals(PageSpeedMetricsItem.JSON_RESPONSE.id142006137())) {
      // The database is obtained on every call through the supplier, so whichever one is current
      // at that moment is used.
      return databaseSupplier.get().id1434253325(
          (String) super.id1986286646(
              ColumnDefinitions.id1986286646.id1986286646()));
    }
    return super.id1986286646(schemeBasedUri);
  }
}
