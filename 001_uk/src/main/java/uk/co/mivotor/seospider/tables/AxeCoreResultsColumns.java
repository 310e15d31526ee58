package uk.co.mivotor.seospider.tables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.seospider.accessibility.WcagCategory;

/**
 * Schema of the table holding compressed JSON plus one INT count column per WcagCategory. Column
 * order follows enum order.
 */
public final class AxeCoreResultsColumns {
  /**
   * This is the same field instance the page table uses for its url column, so filtering by
   * TableField equality treats the url column of both tables alike.
   */
  public static final TableField urlColumn = UrlColumns.encodedUrlColumn;

  /**
   * The compressed JSON, as the crawl store's other JSON columns, in a BLOB.
   */
  public static final TableField compressedJsonColumn = new TableField(
      "compressed_json",
      "BLOB",
      DbInputOutputType.JSON
  );

  /**
   * Builds a new unmodifiable list on each call: the url column, then the JSON column, then one
   * count column per category. For example, three categories give five columns.
   */
  static List<TableField> allColumns() {
    final List<TableField> result = new ArrayList<>();
    result.add(urlColumn);
    result.add(compressedJsonColumn);
    for (WcagCategory category : WcagCategory.values()) {
      result.add(toColumn(category));
    }
    return Collections.unmodifiableList(result);
  }

  /**
   * Matches by TableField equality. An empty argument returns every column.
   */
  static List<TableField> columnsExcept(TableField... columns) {
    return allColumns().stream()
        .filter(column -> !ArrayUtils.contains(columns, column))
        .toList();
  }

  /**
   * The column name is the category's count key, so two categories sharing a key would produce
   * duplicate column names.
   */
  public static TableField toColumn(WcagCategory category) {
    return new TableField(
        category.getCountKey(),
        "INT",
        DbInputOutputType.INT);
  }
}
