package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.List;
import java.util.function.Supplier;

/**
 * Time series of bytes per URL, keyed and joined on the columns given by the include filter.
 */
public final class BytesOverTimeTab extends id950495942 {
  private final id2104310194 matcher;
  private final List<String> keyColumns;

  public BytesOverTimeTab(Supplier<Connection> connection,
                          uk.co.mivotor.analyser.project.api.responsecodes.DetailsOverTimeRequest includeFilterData) {
    super(connection,
          includeFilterData,
          createResponseCodes(includeFilterData),
          "bytes_for_url_overtime");
    // Built lazily, so the match clause is rendered each time a join is appended.
    matcher = () -> uk.co.mivotor.analyser.db.tables.LogQueries.id1162298492(includeFilterData.id1162298492());
    keyColumns = includeFilterData.id1162298492();
  }

  @Override
  protected final void appendKeys(StringBuilder sql) {
    uk.co.mivotor.analyser.db.tables.LogQueries.id(
            id222405990.id222405990()
                       .id1162298492(id222405990.id()),
            sql);
  }

  @Override
  protected final void appendJoin(StringBuilder sql) {
    // Assumes the join condition already has a clause, so this adds another condition with AND.
    sql.append(" AND ");
    sql.append(matcher.getMatch());
  }

  @Override
  public final OptimisedTableViewsKey createMetadata() {
    // The include string holds the key columns, so tabs with different key sets produce different
    // metadata.
    final String include = id222405990.id1792046545()
                                      .toString() + OptimisedTableViewsKey.of(keyColumns);
    return OptimisedTableViewsKey.id1162298492(include,
                                           "",
                                           "",
                                           id222405990.id(),
                                           id222405990.id1088776601(),
                                           id222405990.id795471378(),
                                           "bytes_for_url_overtime");
  }

  private static uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData createResponseCodes(
          uk.co.mivotor.analyser.project.api.responsecodes.DetailsOverTimeRequest incl) {
    return uk.co.mivotor.analyser.project.api.responsecodes.ResponseCodesFilters.buildFromRequest(
            uk.co.mivotor.ui.a.Translations.translate("bytes.time_series.bytes.title"),
            incl);
  }
}
