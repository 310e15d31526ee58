/*
 * Builds TableField lists for storing Moz metrics: three fixed leading columns taken from
 * UrlColumns, then one column per MozMetricsItem. getColumns() covers every item and returns an
 * unmodifiable list, while getColumns(results) covers only items whose API name is among the
 * metrics' keys and returns a modifiable list. Column names come from sanitizing the enum
 * constant's name, and the SQL and IO types are looked up by the simple name of the item's Java
 * type.
 */
package uk.co.mivotor.seospider.tables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import seo.spider.columndata.MozMetricsItem;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;

public final class MozMetricsColumns {
  public static final TableField urlColumn = UrlColumns.encodedUrlKey;
  /**
   * These two fields are static but not final, so reassigning either one changes every list built
   * afterwards.
   */
  private static TableField matchedColumn = UrlColumns.requestStatusColumn;
  private static TableField extractorIdxColumn = UrlColumns.requestErrorColumn;

  public static List<TableField> getColumns() {
    List<TableField> fields = new ArrayList<>();
    fields.add(urlColumn);
    fields.add(matchedColumn);
    fields.add(extractorIdxColumn);
    // Moz columns follow enum declaration order, after the three leading columns.
    final List<TableField> moozFields = Stream.of(MozMetricsItem.values())
        .map(MozMetricsColumns::toColumn).toList();
    fields.addAll(moozFields);
    return Collections.unmodifiableList(fields);
  }

  public static List<TableField> getColumns(final ApiMetrics results) {
    List<TableField> fields = new ArrayList<>();
    fields.add(urlColumn);
    fields.add(matchedColumn);
    fields.add(extractorIdxColumn);
    fields.addAll(
        selectedMetrics(results).stream().map(MozMetricsColumns::toColumn).toList());

    return fields;
  }


  public static List<MozMetricsItem> selectedMetrics(final ApiMetrics results) {
    // Keeps enum order and tests each item's API name against results.getKeys().
    return Stream.of(MozMetricsItem.values())
        .filter(item -> results.getKeys().contains(item.getApiName())).toList();
  }

  /**
   * Uses the same sanitizing as toColumn, so this name matches the column that toColumn builds.
   */
  public static String columnName(MozMetricsItem item) {
    return DbTableUtils.sanitizeName(item.name());
  }

  private static TableField toColumn(final MozMetricsItem item) {
    final String name = DbTableUtils.sanitizeName(item.name());
    final String type = item.getDbType().getSimpleName();
    // Both maps are keyed by the type's simple name, such as "Double" for Double.class; a type
    // missing from either map leaves a null in the TableField.
    return new TableField(name, SqlTypes.SQL_TYPES.get(type), DbInputOutputType.TYPES_BY_NAME.get(type));
  }

}
