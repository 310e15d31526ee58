/*
 * Aggregates log lines into one record per referer for the Referers table. Each row's referer is
 * the grouping key, and records are merged in LogLineRecord aggregates, sorted by count and
 * written through the shared insert. Cache keys are built from the current sort column, search
 * text, user agent, date range and bot display type. The default key uses the default sort column
 * and no search text.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.config.ReferersTabConfig;

public final class ReferersTab extends AbstractLogLineTable {

  public ReferersTab(Supplier<Connection> connection,
                     uk.co.mivotor.analyser.project.api.responsecodes.ReferersRequest responseCodes,
                     uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback filterData) {
    super("Referers", connection, uk.co.mivotor.analyser.column.LinkColumnList.getColumns(), responseCodes, filterData);
  }

  @Override
  public final boolean isAvailable() {
    // True only when there is no search text and the sort column equals the default sort column,
    // which is the case the default table definition describes.
    return viewConfig.getSearchText().isEmpty() &&  ReferersTabConfig.DEFAULT_SORT.getSortColumnProperty().getDbFieldName().equals(viewConfig.getSortData().getSortColumnProperty().getDbFieldName());
  }

  @Override
  public final OptimisedTableViewsKey getTableDefinition() {
    return OptimisedTableViewsKey.of(
            "",
            viewConfig.getSortData().getSortColumnProperty().getDbFieldName(),
            viewConfig.getSearchText(),
            viewConfig.getUserAgent(),
            viewConfig.getDateRange(),
            viewConfig.getBotVerificationDisplayType(),
            "Referers"
    );
  }

  @Override
  public final OptimisedTableViewsKey getDefaultTableDefinition() {
    return OptimisedTableViewsKey.of("", ReferersTabConfig.DEFAULT_SORT.getSortColumnProperty()
            .getDbFieldName(), "", viewConfig.getUserAgent(), viewConfig.getDateRange(), viewConfig.getBotVerificationDisplayType(), "Referers");
  }

  @Override
  protected final String keyOf(LogLineRow row) {
    return row.referer();
  }

  @Override
  protected final uk.co.mivotor.db.utils.TableField keyColumn() {
    return uk.co.mivotor.analyser.db.tables.LogColumn.REFERER.column();
  }

  @Override
  protected final List sortResults(Map stats) {
    final List<LogLineRecord> result = new ArrayList<>(stats.values());
    // Sorts ascending by count, then by key for equal counts. For example, counts 5, 2 and 2 with
    // keys x, b and a give the order a, b, x.
    result.sort(Comparator.<LogLineRecord>comparingLong(LogLineStats::count)
            .thenComparing(LogLineRecord::key)
    );
    return result;

  }

  @Override
  protected final int writeResults(String key, List rows) {
    // Delegates to the shared lookup, which expects rows in the order produced by sortResults.
    return insertAll(key, rows);
  }

  @Override
  protected final SortData getDefaultSort() {
    return ReferersTabConfig.DEFAULT_SORT;
  }

  @Override
  protected final Mergeable newAggregate() {
    // sortResults reads the map values as LogLineRecord, so aggregates must be of this type.
    return new LogLineRecord();
  }
}
