package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.seospider.tables.UrlColumns;

public final class HtmlValidationColumns {

  /**
   * Column order defines the table layout and the order of insert parameters, so the key column
   * stays first and new flags go at the end.
   */
  public static List<TableField> all() {
    return Arrays.asList(
      urlColumn,
      hasError,
      doctypeIsValid,
      containsHead,
      containsBody,
      containsCanonical,
      charsetIsValid,
      viewportIsValid,
      ampScriptIsValid,
      ampBoilerplateIsValid,
      containsDisallowedTags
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
  public static final TableField hasError = new TableField("has_error", "BOOLEAN DEFAULT FALSE NOT NULL",
      DbInputOutputType.BOOL);
  public static final TableField doctypeIsValid = new TableField("doctype_is_valid",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
  public static final TableField containsHead = new TableField("contains_head",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
  public static final TableField containsBody = new TableField("contains_body",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
  public static final TableField containsCanonical = new TableField("contains_canonical",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
  public static final TableField charsetIsValid = new TableField("charset_is_valid",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
  public static final TableField viewportIsValid = new TableField("viewport_is_valid",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
  public static final TableField ampScriptIsValid = new TableField("amp_script_is_valid",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
  public static final TableField ampBoilerplateIsValid = new TableField("amp_boilerplate_is_valid",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
  public static final TableField containsDisallowedTags = new TableField("contains_disallowed_tags",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
}
