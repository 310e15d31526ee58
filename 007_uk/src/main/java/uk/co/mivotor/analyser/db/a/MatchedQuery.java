/*
 * Fills the matched table by joining url_data with a caller-named join table on the URL column. It
 * copies url_data's columns in the donor's default sort order. That same default sort is also
 * passed to the base class, so the table's known ordering and the ordering used when populating
 * agree.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.config.UrlDataTabConfig;

/**
 * Provides support for working with the matched table.
 *
 */
public final class MatchedQuery extends BaseMatchedQuery {

  /**
   * The join table name is put directly into the SQL text.
   */
  private final String joinTable;
  private final SortData joinSortData;

  /** Initialize a new instance of the matched query. */
  public MatchedQuery(
      Supplier<Connection> connectionSupplier,
      uk.co.mivotor.analyser.project.api.responsecodes.UrlDataComparisonRequest project,
      AbstractView innerQuery,
      ColumnMetaDataList columns,
      String joinTable,
      String matchedSuffix) {
    super(
        "Matched",
        connectionSupplier,
        project,
        innerQuery,
        columns,
        project.getDonorDefaultSort(),
        matchedSuffix);

    this.joinTable = joinTable;
    // This is the same value given to super as sortData, so the ORDER BY used here matches what
    // isAvailable compares against.
    joinSortData = project.getDonorDefaultSort();
  }

  /** {@inheritDoc} */
  @Override
  protected final String populateSql(String tableName) {
    StringBuilder ptsBuilder = new StringBuilder();
    ptsBuilder.append("INSERT INTO ");
    ptsBuilder.append(tableName);
    ptsBuilder.append(" (");
    ptsBuilder.append(joinedColumnNames());
    ptsBuilder.append(") ");
    ptsBuilder.append("SELECT ");
    ptsBuilder.append("url_data.");
    ptsBuilder.append(joinedColumnNames());
    ptsBuilder.append(" FROM url_data");
    // An inner join drops url_data rows whose URL has no match in joinTable; a URL present only in
    // url_data never reaches the target table.
    ptsBuilder.append(" JOIN " + joinTable);
    ptsBuilder.append(" ON ");
    ptsBuilder.append(
        joinTable + "." + uk.co.mivotor.analyser.db.tables.UrlSummaryTable.URL.getName());
    ptsBuilder.append(" = url_data." + uk.co.mivotor.analyser.db.tables.UrlSummaryTable.URL.getName());
    appendOrderBy(joinSortData, ptsBuilder);
    return ptsBuilder.toString();
  }

  /** {@inheritDoc} */
  @Override
  protected final SortData getDefaultSort() {
    // Used when no explicit sort applies.
    return UrlDataTabConfig.DEFAULT_SORT;
  }
}
