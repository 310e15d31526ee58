/*
 * Builds an over-time view limited to the URLs selected in a DetailsOverTimeRequest, using
 * response-code averages as its columns. The constructor gives the base class a default
 * time-series config and a fixed type name. It then keeps the URL selection in two forms: a
 * deferred SQL match condition for filtering and a plain list for the cache key. appendColumns and
 * appendFilter supply the column text and the extra condition the base class puts into its SQL.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.List;
import java.util.function.Supplier;

/**
 * Provides average query for url response time overtime.
 *
 */
public final class AvgResponseTimeForUrlOvertime extends AbstractOverTimeView {

  private final SqlMatchCondition matchSupplier;

  private final List<String> urlColumns;

  /**
   * Constructs the query for the response codes data.
   *
   * @param connectionSupplier The connection supplier being used.
   * @param urlConfig The current url configuration.
   */
  public AvgResponseTimeForUrlOvertime(
      Supplier<Connection> connectionSupplier,
      uk.co.mivotor.analyser.project.api.responsecodes.DetailsOverTimeRequest urlConfig) {
    super(
        connectionSupplier,
        urlConfig,
        createResponseCodeConfig(),
        "avg_response_time_for_url_overtime");

    // The lambda defers building the URL-equality condition until getMatch is called, and it reads
    // urlConfig.getSelection at that moment.
    matchSupplier = () -> uk.co.mivotor.analyser.db.tables.LogQueries.urlEquals(urlConfig.getSelection());
    urlColumns = urlConfig.getSelection();
  }

  /** {@inheritDoc} */
  @Override
  public final OptimisedTableViewsKey getTableDefinition() {
    // The custom part joins the time sample with a hash of the selected URLs, so changing either
    // the sample size or the URL selection gives a different key; the sort and search fields stay
    // empty.
    return OptimisedTableViewsKey.of(
        query.timeSample().toString()
            + OptimisedTableViewsKey.joinAndHash(urlColumns),
        "",
        "",
        query.userAgent(),
        query.dateRange(),
        query.displayType(),
        "avg_response_time_for_url_overtime");
  }

  /** {@inheritDoc} */
  @Override
  protected final void appendColumns(StringBuilder ptsBuilder) {
    uk.co.mivotor.analyser.db.tables.LogQueries.appendResponseCodeAverages(ptsBuilder);
  }

  /** {@inheritDoc} */
  @Override
  protected final void appendFilter(StringBuilder ptsBuilder) {
    // The leading AND only makes sense if the SQL built so far already ends inside a WHERE clause.
    ptsBuilder.append(" AND ");
    ptsBuilder.append(matchSupplier.getMatch());
  }

  private static uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData createResponseCodeConfig() {
    return uk.co.mivotor.analyser.project.api.responsecodes.ResponseCodesFilters.buildDefaults(
        uk.co.mivotor.ui.a.Translations.translate("tab.responsecodes"));
  }
}
