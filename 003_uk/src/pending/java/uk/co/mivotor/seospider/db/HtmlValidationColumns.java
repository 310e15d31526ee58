package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.seospider.tables.UrlColumns;

public final class HtmlValidationColumns {

  /**
   * Column order defines the table layout and the order of insert parameters, so the key column
   * stays first and new flags go at the end.
   */
  public static List<Column2> all() {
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
  public static final Column2 urlColumn = UrlColumns.urlKeyColumn;
  /**
   * Every flag defaults to false and is non-null, so a row inserted without a flag reads back as a
   * failed check rather than as unknown.
   */
  public static final Column2 hasError = new Column2("has_error", "BOOLEAN DEFAULT FALSE NOT NULL",
      DbInputOutputType.BOOL);
  public static final Column2 doctypeIsValid = new Column2("doctype_is_valid",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
  public static final Column2 containsHead = new Column2("contains_head",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
  public static final Column2 containsBody = new Column2("contains_body",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
  public static final Column2 containsCanonical = new Column2("contains_canonical",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
  public static final Column2 charsetIsValid = new Column2("charset_is_valid",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
  public static final Column2 viewportIsValid = new Column2("viewport_is_valid",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
  public static final Column2 ampScriptIsValid = new Column2("amp_script_is_valid",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
  public static final Column2 ampBoilerplateIsValid = new Column2("amp_boilerplate_is_valid",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
  public static final Column2 containsDisallowedTags = new Column2("contains_disallowed_tags",
      "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
}
