package uk.co.mivotor.seospider.tables;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.seospider.tables.UrlColumns;

/**
 * One row per URL key with ten boolean check results. The checkN field names only number the
 * columns in list order; the column names carry the meaning.
 */
public final class AmpColumns {

  /**
   * Column order defines the table layout and the order of insert parameters, so the key column
   * stays first and new flags go at the end.
   */
  public static List<TableField> getColumns() {
    // Arrays.asList builds a fixed-size list over a new array on every call, so callers may set
    // elements but add or remove throws UnsupportedOperationException.
    return Arrays.asList(
      urlColumn,
      check1,
      check2,
      check3,
      check4,
      check5,
      check6,
      check7,
      check8,
      check9,
      check10
    );
  }

  /**
   * Shares the key column definition with the API request tables, so the name and type always
   * match theirs.
   */
  public static final TableField urlColumn = UrlColumns.encodedUrlKey;
  /**
   * Every flag defaults to false and is non-null, so a row inserted without a flag reads back as a
   * failed check rather than as unknown.
   */
  public static final TableField check1 = new TableField("has_error", "BOOLEAN DEFAULT FALSE NOT NULL",
      DbInputOutputType.BOOL);
  /**
   * check2 to check10 repeat check1's definition and differ only in column name, so they share its
   * default and NOT NULL rule.
   */
  public static final TableField check2 = new TableField("doctype_is_valid",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
  public static final TableField check3 = new TableField("contains_head",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
  public static final TableField check4 = new TableField("contains_body",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
  public static final TableField check5 = new TableField("contains_canonical",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
  public static final TableField check6 = new TableField("charset_is_valid",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
  public static final TableField check7 = new TableField("viewport_is_valid",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
  public static final TableField check8 = new TableField("amp_script_is_valid",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
  public static final TableField check9 = new TableField("amp_boilerplate_is_valid",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
  public static final TableField check10 = new TableField("contains_disallowed_tags",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
}
