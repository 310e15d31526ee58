/*
 * Base for views that reuse rows keyed on URL and are built against an inner view. Cache keys copy
 * most fields from the inner view's keys and append matchedSuffix to its type, so matched tables
 * never share a key with the inner view. The current key takes its sort and search from this
 * view's config, while the default key takes its sort from the stored sortData. subTableSql copies
 * rows between tables with a condition and the requested ordering.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;
import uk.co.mivotor.analyser.project.api.SortData;

/**
 * Base class for queries matched against another query.
 *
 */
public abstract class BaseMatchedQuery extends AbstractView {

  /** The query being matched against. */
  private final AbstractView innerQuery;

  /**
   * Appended to the inner view's type in both keys to keep matched tables distinct.
   */
  private final String matchedSuffix;

  /**
   * The sort the populated table is in; isAvailable compares it with the requested sort.
   */
  private SortData sortData;

  protected BaseMatchedQuery(
      String s,
      Supplier<Connection> connectionSupplier,
      uk.co.mivotor.analyser.project.api.responsecodes.UrlDataComparisonRequest project,
      AbstractView innerQuery,
      ColumnMetaDataList columns,
      SortData sortData,
      String matchedSuffix) {

    // viewConfig comes from the donor request, so the search text and sort read below are the
    // donor's.
    super(
        s,
        connectionSupplier,
        columns,
        project.getDonorRequest());
    this.innerQuery = innerQuery;
    this.matchedSuffix = matchedSuffix;
    this.sortData = sortData;
  }

  /** Gets whether the query is already sorted appropriately for the Matched Query. */
  @Override
  public final boolean isAvailable() {
    // True only when there is no search text and the requested sort column has the same db field
    // name as the stored sort. For example, stored and requested sorts both on url with an empty
    // search give true, while any search text gives false.
    return viewConfig.getSearchText().isEmpty()
        && sortData.getSortColumnProperty().getDbFieldName().equals(viewConfig.getSortData().getSortColumnProperty().getDbFieldName());
  }

  /** {@inheritDoc} */
  @Override
  public final OptimisedTableViewsKey getTableDefinition() {
    // Custom, user agent, date range and display type follow the inner view. The sort field and
    // search text follow this view's request.
    OptimisedTableViewsKey result = innerQuery.getTableDefinition();
    return OptimisedTableViewsKey.of(
        result.getCustom(),
        viewConfig.getSortData().getSortColumnProperty().getDbFieldName(),
        viewConfig.getSearchText(),
        result.getUserAgent(),
        result.getDateRange(),
        result.getBotVerificationDisplayType(),
        result.getType() + matchedSuffix);
  }

  /** {@inheritDoc} */
  @Override
  public final OptimisedTableViewsKey getDefaultTableDefinition() {
    // The custom value comes from the inner view's current key, not its default key. The sort
    // comes from the stored sortData, and the remaining fields come from the inner default key.
    OptimisedTableViewsKey result = innerQuery.getDefaultTableDefinition();
    OptimisedTableViewsKey innerResult = innerQuery.getTableDefinition();

    return OptimisedTableViewsKey.of(
        innerResult.getCustom(),
        sortData.getSortColumnProperty().getDbFieldName(),
        result.getSearchField(),
        result.getUserAgent(),
        result.getDateRange(),
        result.getBotVerificationDisplayType(),
        result.getType() + matchedSuffix);
  }

  /** {@inheritDoc} */
  @Override
  protected final uk.co.mivotor.db.utils.TableField keyColumn() {
    return uk.co.mivotor.analyser.db.tables.UrlSummaryTable.URL;
  }

  /** {@inheritDoc} */
  @Override
  protected final String subTableSql(
      String sourceTable, String tableName, uk.co.mivotor.analyser.j.SqlCondition cd) {
    // The insert and select use the same column list, so values line up by position. The rows are
    // then filtered by the condition and ordered by the requested sort.
    StringBuilder ptsBuilder = new StringBuilder();
    ptsBuilder.append("INSERT INTO ");
    ptsBuilder.append(tableName);
    ptsBuilder.append(" (");
    ptsBuilder.append(joinedColumnNames());
    ptsBuilder.append(") ");
    ptsBuilder.append("SELECT ");
    ptsBuilder.append(joinedColumnNames());
    ptsBuilder.append(" FROM ");
    ptsBuilder.append(sourceTable);
    appendWhere(cd, ptsBuilder);
    appendOrderBy(viewConfig.getSortData(), ptsBuilder);
    return ptsBuilder.toString();
  }
}
