/*
 * Builds the IPs table by grouping log rows on their remote host, aggregating each group into a
 * StringKeyedStats, sorting the groups and inserting them under a key. Its table definition
 * identifies a stored result by sort column, search text, user agent, date range and bot
 * verification display type. The default definition is the same but with the default sort and no
 * search text.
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

public final class IpsView extends AbstractLogLineTable {
   public IpsView(Supplier<Connection> supplier,
         uk.co.mivotor.analyser.project.api.responsecodes.IPsRequest config,
         uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback progress) {
      super("IPs", supplier, uk.co.mivotor.analyser.column.ExtendedColumnList.getColumns(), config, progress);
   }

   /**
    * Available only when there is no search text and the sort column's database field is that of
    * the default sort.
    */
   @Override
   public final boolean isAvailable() {
      return this.viewConfig.getSearchText().isEmpty()
         && ReferersTabConfig.DEFAULT_SORT.getSortColumnProperty().getDbFieldName().equals(this.viewConfig.getSortData().getSortColumnProperty().getDbFieldName());
   }

   @Override
   public final OptimisedTableViewsKey getTableDefinition() {
      return OptimisedTableViewsKey.of(
         "",
         this.viewConfig.getSortData().getSortColumnProperty().getDbFieldName(),
         this.viewConfig.getSearchText(),
         this.viewConfig.getUserAgent(),
         this.viewConfig.getDateRange(),
         this.viewConfig.getBotVerificationDisplayType(),
         "IPs"
      );
   }

   @Override
   public final OptimisedTableViewsKey getDefaultTableDefinition() {
      return OptimisedTableViewsKey.of(
         "", ReferersTabConfig.DEFAULT_SORT.getSortColumnProperty().getDbFieldName(), "", this.viewConfig.getUserAgent(), this.viewConfig.getDateRange(),
         this.viewConfig.getBotVerificationDisplayType(), "IPs"
      );
   }

   /**
    * Rows sharing a remote host string fall into the same group.
    */
   @Override
   protected final String keyOf(LogLineRow row) {
      return row.remoteHost();
   }

   @Override
   protected final uk.co.mivotor.db.utils.TableField keyColumn() {
      return uk.co.mivotor.analyser.db.tables.LogColumn.REMOTE_HOST.column();
   }

   /**
    * Sorts ascending by count, then by key: counts b=2, a=5 and 0=5 come out b, 0, a, as "0" sorts
    * before "a".
    */
   @Override
   protected final List sortResults(Map entries) {
      ArrayList sorted;
      (sorted = new ArrayList(entries.values())).sort(
         Comparator.<StringKeyedStats>comparingLong(LogLineStats::count).thenComparing(StringKeyedStats::key)
      );
      return sorted;
   }

   @Override
   protected final int writeResults(String key, List rows) {
      return this.insertAll(key, rows);
   }

   @Override
   protected final SortData getDefaultSort() {
      return ReferersTabConfig.DEFAULT_SORT;
   }

   @Override
   protected final Mergeable newAggregate() {
      return new StringKeyedStats();
   }
}
