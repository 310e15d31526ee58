/*
 * Describes the link table schema as shared constants, each holding a column name, its SQL type
 * and how values pass to and from the database, and columns() returns all of them in table order.
 * Twenty-four columns are declared, and each appears exactly once in that list, though not in
 * declaration order. Integer codes, text columns built with SqlTypes.varchar(4000), boolean rel
 * flags and image sizes make up the table.
 */
package uk.co.mivotor.seospider.db;

import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;

public final class LinkColumns {

  /**
   * Each column pairs a SQL name and type with a DbInputOutputType that decides how values are
   * bound and read; the two must agree.
   */
  public static final uk.co.mivotor.db.utils.TableField LINK_TYPE
      = new uk.co.mivotor.db.utils.TableField("link_type", "INT NOT NULL", DbInputOutputType.INT);
  /**
   * Link type and scope are NOT NULL with no default, so every insert has to supply both values.
   */
  public static final uk.co.mivotor.db.utils.TableField SCOPE
      = new uk.co.mivotor.db.utils.TableField("scope", "INT NOT NULL", DbInputOutputType.INT);
  /**
   * ORIGIN is declared third but placed last in columns(), so its position there is 24, not 3.
   */
  public static final uk.co.mivotor.db.utils.TableField ORIGIN
      = new uk.co.mivotor.db.utils.TableField("origin", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);
  /**
   * Path type and crawlability both default to 0 when an insert leaves them out.
   */
  public static final uk.co.mivotor.db.utils.TableField PATH_TYPE
      = new uk.co.mivotor.db.utils.TableField("path_type", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);
  public static final uk.co.mivotor.db.utils.TableField CRAWLABILITY
      = new uk.co.mivotor.db.utils.TableField("crawlability", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);
  public static final uk.co.mivotor.db.utils.TableField ELEMENT_PATH
      = new uk.co.mivotor.db.utils.TableField("element_path", uk.co.mivotor.db.utils.SqlTypes.varchar(4000), DbInputOutputType.STRING);
  /**
   * Source and destination are stored as NOT NULL integer ids rather than text, so every row has
   * to name both ends.
   */
  public static final uk.co.mivotor.db.utils.TableField SRC
      = new uk.co.mivotor.db.utils.TableField("src_id", "INT NOT NULL", DbInputOutputType.INT);
  public static final uk.co.mivotor.db.utils.TableField DST
      = new uk.co.mivotor.db.utils.TableField("dst_id", "INT NOT NULL", DbInputOutputType.INT);
  /**
   * Element position is stored as text, not a number, in a varchar(4000) column like the element
   * path.
   */
  public static final uk.co.mivotor.db.utils.TableField ELEMENT_POSITION
      = new uk.co.mivotor.db.utils.TableField("element_position", uk.co.mivotor.db.utils.SqlTypes.varchar(4000), DbInputOutputType.STRING);
  public static final uk.co.mivotor.db.utils.TableField ALT_TEXT
      = new uk.co.mivotor.db.utils.TableField("alt_text", uk.co.mivotor.db.utils.SqlTypes.varchar(4000), DbInputOutputType.STRING);
  public static final uk.co.mivotor.db.utils.TableField TITLE
      = new uk.co.mivotor.db.utils.TableField("title", uk.co.mivotor.db.utils.SqlTypes.varchar(4000), DbInputOutputType.STRING);
  public static final uk.co.mivotor.db.utils.TableField LINK_TEXT
      = new uk.co.mivotor.db.utils.TableField("link_text", uk.co.mivotor.db.utils.SqlTypes.varchar(4000), DbInputOutputType.STRING);
  /**
   * The SQL column is href_lang, with an underscore that the constant name lacks, so hand-written
   * queries must use that spelling.
   */
  public static final uk.co.mivotor.db.utils.TableField HREFLANG
      = new uk.co.mivotor.db.utils.TableField("href_lang", uk.co.mivotor.db.utils.SqlTypes.varchar(4000), DbInputOutputType.STRING);
  /**
   * Link attribute flags take their column names from a shared key set, keeping the column names
   * aligned with those keys.
   */
  public static final uk.co.mivotor.db.utils.TableField NOFOLLOW
      = new uk.co.mivotor.db.utils.TableField(uk.co.mivotor.seospider.data.RelAttribute.NOFOLLOW.getValue(),
      "BOOLEAN DEFAULT FALSE", DbInputOutputType.BOOL);
  public static final uk.co.mivotor.db.utils.TableField UGC
      = new uk.co.mivotor.db.utils.TableField(uk.co.mivotor.seospider.data.RelAttribute.UGC.getValue(),
      "BOOLEAN DEFAULT FALSE", DbInputOutputType.BOOL);
  public static final uk.co.mivotor.db.utils.TableField SPONSORED
      = new uk.co.mivotor.db.utils.TableField(uk.co.mivotor.seospider.data.RelAttribute.SPONSORED.getValue(),
      "BOOLEAN DEFAULT FALSE", DbInputOutputType.BOOL);
  /**
   * TARGET is a text column, not a rel flag, although it sits among them here and lies between
   * NOOPENER and NOFOLLOW in columns().
   */
  public static final uk.co.mivotor.db.utils.TableField TARGET
      = new uk.co.mivotor.db.utils.TableField("target", uk.co.mivotor.db.utils.SqlTypes.varchar(4000), DbInputOutputType.STRING);
  public static final uk.co.mivotor.db.utils.TableField NOOPENER
      = new uk.co.mivotor.db.utils.TableField(uk.co.mivotor.seospider.data.RelAttribute.NOOPENER.getValue(),
      "BOOLEAN DEFAULT FALSE", DbInputOutputType.BOOL);
  public static final uk.co.mivotor.db.utils.TableField NOREFERRER
      = new uk.co.mivotor.db.utils.TableField(uk.co.mivotor.seospider.data.RelAttribute.NOREFERRER.getValue(),
      "BOOLEAN DEFAULT FALSE", DbInputOutputType.BOOL);
  /**
   * EMPTY_HREF is a boolean like the rel flags, but it takes a literal column name instead of a
   * RelAttribute value.
   */
  public static final uk.co.mivotor.db.utils.TableField EMPTY_HREF
      = new uk.co.mivotor.db.utils.TableField("empty_href", "BOOLEAN DEFAULT FALSE", DbInputOutputType.BOOL);
  /**
   * These image size columns are built with -1, which serves as the stored value when no size is
   * known.
   */
  public static final uk.co.mivotor.db.utils.TableField IMAGE_DISPLAY_WIDTH
      = new uk.co.mivotor.db.utils.TableField("image_display_width", uk.co.mivotor.db.utils.SqlTypes.intMinusOneNotNull(-1), DbInputOutputType.INT);
  public static final uk.co.mivotor.db.utils.TableField IMAGE_DISPLAY_HEIGHT
      = new uk.co.mivotor.db.utils.TableField("image_display_height", uk.co.mivotor.db.utils.SqlTypes.intMinusOneNotNull(-1), DbInputOutputType.INT);
  /**
   * The attribute size columns put the word attribute last in their SQL names,
   * image_width_attribute and image_height_attribute, unlike the constant names.
   */
  public static final uk.co.mivotor.db.utils.TableField IMAGE_ATTRIBUTE_WIDTH
      = new uk.co.mivotor.db.utils.TableField("image_width_attribute", uk.co.mivotor.db.utils.SqlTypes.intMinusOneNotNull(-1), DbInputOutputType.INT);
  public static final uk.co.mivotor.db.utils.TableField IMAGE_ATTRIBUTE_HEIGHT
      = new uk.co.mivotor.db.utils.TableField("image_height_attribute", uk.co.mivotor.db.utils.SqlTypes.intMinusOneNotNull(-1), DbInputOutputType.INT);

  /**
   * The order here is the column order tables are built with, so reordering it shifts positional
   * parameters and columns for any code that binds by index.
   */
  public static List<uk.co.mivotor.db.utils.TableField> columns() {
    // List.of builds a new unmodifiable list on each call, so callers cannot change the schema
    // through it. By position, for example, NOFOLLOW is the 17th column and the four image sizes
    // are the 20th to the 23rd.
    return List.of(
        LINK_TYPE,
        SCOPE,
        PATH_TYPE,
        CRAWLABILITY,
        ELEMENT_PATH,
        SRC,
        DST,
        TITLE,
        HREFLANG,
        ALT_TEXT,
        ELEMENT_POSITION,
        LINK_TEXT,
        SPONSORED,
        EMPTY_HREF,
        NOOPENER,
        TARGET,
        NOFOLLOW,
        UGC,
        NOREFERRER,
        IMAGE_DISPLAY_WIDTH,
        IMAGE_DISPLAY_HEIGHT,
        IMAGE_ATTRIBUTE_WIDTH,
        IMAGE_ATTRIBUTE_HEIGHT,
        ORIGIN
    );
  }
}
