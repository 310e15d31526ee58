/*
 * Fills a table with the timestamp and the response-code case columns for each log record of the
 * selected URLs within the request's date range. Unlike the averaging view, it overrides populate
 * to write its own INSERT ... SELECT, bind the date range itself and return the number of rows
 * inserted. The URL selection is kept as a deferred SQL match for filtering and as a list hashed
 * into the cache key.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.function.Supplier;

import lombok.SneakyThrows;

/**
 * Provides the query for url response time overtime.
 *
 */
public final class ResponseTimeForUrlOvertime extends AbstractOverTimeView {

  private final SqlMatchCondition matchSupplier;

  private final List<String> urlColumns;

  /**
   * Constructs the query for the response codes data.
   *
   * @param connectionSupplier The connection supplier being used.
   * @param urlConfig The current url configuration.
   */
  public ResponseTimeForUrlOvertime(
      Supplier<Connection> connectionSupplier,
      uk.co.mivotor.analyser.project.api.responsecodes.DetailsOverTimeRequest urlConfig) {
    super(
        connectionSupplier,
        urlConfig,
        createResponseCodeConfig(),
        "response_time_for_url_overtime");

    // The URL-equality condition is built only when getMatch runs, reading the selection at that
    // time.
    matchSupplier = () -> uk.co.mivotor.analyser.db.tables.LogQueries.urlEquals(urlConfig.getSelection());
    urlColumns = urlConfig.getSelection();
  }

  /** {@inheritDoc} */
  @Override
  public final OptimisedTableViewsKey getTableDefinition() {
    // The time sample plus a hash of the selected URLs forms the custom part, so each selection
    // and sample size gets its own key.
    return OptimisedTableViewsKey.of(
        query.timeSample().toString()
            + OptimisedTableViewsKey.joinAndHash(urlColumns),
        "",
        "",
        query.userAgent(),
        query.dateRange(),
        query.displayType(),
        "response_time_for_url_overtime");
  }

  /** {@inheritDoc} */
  @Override
  @SneakyThrows
  public final int populate(String tableName) {
      // The binding below sets only parameters 1 and 2, so any placeholders in the appended text
      // must be the date-range start and end, in that order. @SneakyThrows lets an SQLException
      // propagate without being declared.
      StringBuilder ptsBuilder = new StringBuilder();
      ptsBuilder.append(
              "INSERT INTO "
                      + tableName
                      + " SELECT "
                      + uk.co.mivotor.analyser.db.tables.LogColumn.TIMESTAMP
                      + ", ");
      uk.co.mivotor.analyser.db.tables.LogQueries.appendResponseCodeCases(ptsBuilder);

      appendFromClause(ptsBuilder);
      // AND assumes appendFromClause has already opened a WHERE clause.
      ptsBuilder.append(" AND ");
      ptsBuilder.append(matchSupplier.getMatch());

    // Prepare the statement, bind and run.
    try (PreparedStatement ps = connectionSupplier.get().prepareStatement(ptsBuilder.toString())) {
      int i = 1;
      // Start is bound before end to match the order of the two placeholders.
      ps.setTimestamp(i++, uk.co.mivotor.db.utils.DbUtils.toTimestamp(query.dateRange().getStartDate()));
      ps.setTimestamp(i, uk.co.mivotor.db.utils.DbUtils.toTimestamp(query.dateRange().getEndDate()));
      // The update count is the number of rows inserted into tableName.
      return ps.executeUpdate();
    }
  }

  private static uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData createResponseCodeConfig() {
    return uk.co.mivotor.analyser.project.api.responsecodes.ResponseCodesFilters.buildDefaults(
        uk.co.mivotor.ui.a.Translations.translate("tab.responsecodes"));
  }
}
