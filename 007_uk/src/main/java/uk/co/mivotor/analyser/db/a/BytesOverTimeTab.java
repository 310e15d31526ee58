/*
 * Builds the over-time bytes chart for a selection of URLs. The constructor passes a translated
 * title and the request to the shared over-time view. That view then calls back here for per-agent
 * byte columns, a URL-match filter and a cache key. The filter and the key both come from the
 * request's selection, so they always describe the same URLs.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.List;
import java.util.function.Supplier;

public final class BytesOverTimeTab extends AbstractOverTimeView {
  private final MatchProvider matcher;
  private final List<String> keyColumns;

  public BytesOverTimeTab(Supplier<Connection> connection,
                          uk.co.mivotor.analyser.project.api.responsecodes.DetailsOverTimeRequest includeFilterData) {
    super(connection,
          includeFilterData,
          createResponseCodes(includeFilterData),
          "bytes_for_url_overtime");
    // The lambda reads the selection when appendFilter runs, not when the tab is built.
    matcher = () -> uk.co.mivotor.analyser.db.tables.LogQueries.urlEquals(includeFilterData.getSelection());
    keyColumns = includeFilterData.getSelection();
  }

  @Override
  protected final void appendColumns(StringBuilder sql) {
    uk.co.mivotor.analyser.db.tables.LogQueries.appendAgentBytes(
            query.userAgents()
                       .expandAgent(query.userAgent()),
            sql);
  }

  @Override
  protected final void appendFilter(StringBuilder sql) {
    // The leading AND means this filter must be appended after an existing condition.
    sql.append(" AND ");
    sql.append(matcher.getMatch());
  }

  @Override
  public final OptimisedTableViewsKey getTableDefinition() {
    // The time sample followed by a hash of the selected URLs keeps the keys for different
    // selections apart.
    final String include = query.timeSample()
                                      .toString() + OptimisedTableViewsKey.joinAndHash(keyColumns);
    return OptimisedTableViewsKey.of(include,
                                           "",
                                           "",
                                           query.userAgent(),
                                           query.dateRange(),
                                           query.displayType(),
                                           "bytes_for_url_overtime");
  }

  private static uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData createResponseCodes(
          uk.co.mivotor.analyser.project.api.responsecodes.DetailsOverTimeRequest incl) {
    return uk.co.mivotor.analyser.project.api.responsecodes.ResponseCodesFilters.buildFromRequest(
            uk.co.mivotor.ui.a.Translations.translate("bytes.time_series.bytes.title"),
            incl);
  }
}
