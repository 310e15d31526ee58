/*
 * Lists the two Majestic data sources. Each has a localized label looked up from a resource key
 * and the lower-case value sent as the data source parameter, such as fresh for FRESH.
 */
package uk.co.mivotor.seospider.api.majestic;

import uk.co.mivotor.utils.utils.id558649308;

/**
 * Majestic API data sources.
 */
public enum MajesticDataSource implements id558649308 {
  HISTORIC(
      uk.co.mivotor.seospider.w.id1986286646.id1986286646(
          "configuration.majestic.metrics.data_source.historic"),
      "historic"),
  FRESH(
      uk.co.mivotor.seospider.w.id1986286646.id1986286646(
          "configuration.majestic.metrics.data_source.fresh"),
      "fresh");

  private final String mLocalizedName;
  private final String mApiName;

  MajesticDataSource(String localizedName, String apiName) {
    mLocalizedName = localizedName;
    mApiName = apiName;
  }

  @Override
  public String id1986286646() {
    return mLocalizedName;
  }

  @Override
  public String id142006137() {
    // Returns the constant name, HISTORIC or FRESH, not the API value.
    return name();
  }

  public String getApiName() {
    return mApiName;
  }
}
