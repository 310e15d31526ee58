/*
 * Fills a result table with the rows of one table whose URL is absent from another table. The same
 * sort is used both for the query's ORDER BY and as the default sort.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;
import uk.co.mivotor.analyser.project.api.SortData;

public abstract class InsertSelectTab extends BaseMatchedQuery {

  private String fromTable;
  final String joinTable;
  private final SortData sortData;

  InsertSelectTab(String reportTitle,
                  Supplier<Connection> connection,
                  uk.co.mivotor.analyser.project.api.responsecodes.UrlDataComparisonRequest responseCodes,
                  AbstractView tabFilterData,
                  ColumnMetaDataList columnMetaDataList,
                  String fromTable,
                  String joinTable,
                  String categoryTitile,
                  SortData sortData) {
    super(reportTitle,
          connection,
          responseCodes,
          tabFilterData,
          columnMetaDataList,
          sortData,
          categoryTitile);
    this.fromTable = fromTable;
    this.joinTable = joinTable;
    this.sortData = sortData;
  }

  @Override
  protected final String populateSql(String insertTable) {
    // The LEFT JOIN with an IS NULL test keeps only the fromTable rows that have no matching URL
    // in joinTable. For example, if fromTable holds URLs a, b and c and joinTable holds b, then
    // rows a and c are inserted.
    StringBuilder query = new StringBuilder();
    query.append("INSERT INTO ");
    query.append(insertTable);
    query.append(" (");
    // The same column list names both the insert target columns and the selected columns, so both
    // tables must share these column names.
    query.append(joinedColumnNames());
    query.append(") ");
    query.append("SELECT ");
    query.append(fromTable);
    query.append(".");
    query.append(joinedColumnNames());
    query.append(" FROM ");
    query.append(fromTable);
    query.append(" LEFT JOIN ");
    query.append(joinTable);
    query.append(" ON (");
    query.append(fromTable);
    query.append(".");
    query.append(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.URL.getName());
    query.append(" = ");
    query.append(joinTable);
    query.append(".");
    query.append(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.URL.getName());
    query.append(") WHERE ");
    query.append(joinTable);
    query.append(".");
    query.append(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.URL.getName());
    query.append(" IS NULL");
    // Ordering comes from the constructor's sortData, which is the same value getDefaultSort
    // returns.
    appendOrderBy(sortData, query);
    return query.toString();
  }

  @Override
  protected final SortData getDefaultSort() {
    return sortData;
  }
}
