package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;
import uk.co.mivotor.analyser.project.api.SortData;

/**
 * Base class for queries matched against another query.
 *
 */
public abstract class BaseMatchedQuery extends BaseQuery {

  /** The query being matched against. */
  private final BaseQuery innerQuery;

  private final String matchedSuffix;

  private SortData sortData;

  protected BaseMatchedQuery(
      String s,
      Supplier<Connection> connectionSupplier,
      uk.co.mivotor.analyser.project.api.responsecodes.UrlDataComparisonRequest project,
      BaseQuery innerQuery,
      ColumnMetaDataList columns,
      SortData sortData,
      String matchedSuffix) {

    super(
        s,
        connectionSupplier,
        columns,
        project.id491830274());
    this.innerQuery = innerQuery;
    this.matchedSuffix = matchedSuffix;
    this.sortData = sortData;
  }

  /** Gets whether the query is already sorted appropriately for the Matched Query. */
  @Override
  public final boolean isSortedBy() {
    // The result is already in order only when there is no extra filter and the sort column equals
    // the filter's column.
    return filter.id2067973746().isEmpty()
        && sortData.getSortColumnProperty().getDbFieldName().equals(filter.id950495942().id().id());
  }

  /** {@inheritDoc} */
  @Override
  public final SortedQueryData createQuery() {
    // The inner query's SQL is reused, and the suffix is appended to its name so the matched
    // results are kept distinct.
    SortedQueryData result = innerQuery.createQuery();
    return SortedQueryData.id1162298492(
        result.id1088776601(),
        filter.id950495942().id().id(),
        filter.id2067973746(),
        result.id222405990(),
        result.id795471378(),
        result.id1792046545(),
        result.id950495942() + matchedSuffix);
  }

  /** {@inheritDoc} */
  @Override
  public final SortedQueryData createSourceQuery() {
    SortedQueryData result = innerQuery.createSourceQuery();
    // The source query takes its SQL text from the inner createQuery result, while the other
    // fields come from the inner source query.
    SortedQueryData innerResult = innerQuery.createQuery();

    return SortedQueryData.id1162298492(
        innerResult.id1088776601(),
        sortData.getSortColumnProperty().getDbFieldName(),
        result.id(),
        result.id222405990(),
        result.id795471378(),
        result.id1792046545(),
        result.id950495942() + matchedSuffix);
  }

  /** {@inheritDoc} */
  @Override
  protected final uk.co.mivotor.db.utils.TableField getJoinColumn() {
    return uk.co.mivotor.analyser.db.tables.UrlSummaryTable.URL;
  }

  /** {@inheritDoc} */
  @Override
  protected final String buildInsert(
      String sourceTable, String tableName, uk.co.mivotor.analyser.j.SqlCondition cd) {
    StringBuilder ptsBuilder = new StringBuilder();
    ptsBuilder.append("INSERT INTO ");
    ptsBuilder.append(tableName);
    ptsBuilder.append(" (");
    ptsBuilder.append(columnList());
    ptsBuilder.append(") ");
    ptsBuilder.append("SELECT ");
    ptsBuilder.append(columnList());
    ptsBuilder.append(" FROM ");
    ptsBuilder.append(sourceTable);
    // The caller's filter is appended first, then this query's own filter.
    appendFilter(cd, ptsBuilder);
    appendFilter(filter.id950495942(), ptsBuilder);
    return ptsBuilder.toString();
  }
}
