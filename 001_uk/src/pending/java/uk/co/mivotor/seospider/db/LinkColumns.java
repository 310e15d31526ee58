package uk.co.mivotor.seospider.db;

import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;

public final class LinkTableColumns {

  /**
   * Each column pairs a SQL name and type with a DbInputOutputType that decides how values are
   * bound and read; the two must agree.
   */
  public static final uk.co.mivotor.db.utils.TableField LINK_TYPE
      = new uk.co.mivotor.db.utils.TableField("link_type", "INT NOT NULL", DbInputOutputType.INT);
  public static final uk.co.mivotor.db.utils.TableField SCOPE
      = new uk.co.mivotor.db.utils.TableField("scope", "INT NOT NULL", DbInputOutputType.INT);
  public static final uk.co.mivotor.db.utils.TableField ORIGIN
      = new uk.co.mivotor.db.utils.TableField("origin", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);
  public static final uk.co.mivotor.db.utils.TableField PATH_TYPE
      = new uk.co.mivotor.db.utils.TableField("path_type", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);
  public static final uk.co.mivotor.db.utils.TableField ELEMENT_PATH
      = new uk.co.mivotor.db.utils.TableField("element_path", uk.co.mivotor.db.utils.SqlTypes.varchar(4000), DbInputOutputType.STRING);
  public static final uk.co.mivotor.db.utils.TableField SRC_ID
      = new uk.co.mivotor.db.utils.TableField("src_id", "INT NOT NULL", DbInputOutputType.INT);
  public static final uk.co.mivotor.db.utils.TableField DST_ID
      = new uk.co.mivotor.db.utils.TableField("dst_id", "INT NOT NULL", DbInputOutputType.INT);
  public static final uk.co.mivotor.db.utils.TableField ELEMENT_POSITION
      = new uk.co.mivotor.db.utils.TableField("element_position", uk.co.mivotor.db.utils.SqlTypes.varchar(4000), DbInputOutputType.STRING);
  public static final uk.co.mivotor.db.utils.TableField ALT_TEXT
      = new uk.co.mivotor.db.utils.TableField("alt_text", uk.co.mivotor.db.utils.SqlTypes.varchar(4000), DbInputOutputType.STRING);
  public static final uk.co.mivotor.db.utils.TableField LINK_TEXT
      = new uk.co.mivotor.db.utils.TableField("link_text", uk.co.mivotor.db.utils.SqlTypes.varchar(4000), DbInputOutputType.STRING);
  public static final uk.co.mivotor.db.utils.TableField HREF_LANG
      = new uk.co.mivotor.db.utils.TableField("href_lang", uk.co.mivotor.db.utils.SqlTypes.varchar(4000), DbInputOutputType.STRING);
  /**
   * Link attribute flags take their column names from a shared key set, keeping the column names
   * aligned with those keys.
   */
  public static final uk.co.mivotor.db.utils.TableField NOFOLLOW
      = new uk.co.mivotor.db.utils.TableField(uk.co.mivotor.seospider.data.RelAttribute.NOFOLLOW.id1986286646(),
      "BOOLEAN DEFAULT FALSE", DbInputOutputType.BOOL);
  public static final uk.co.mivotor.db.utils.TableField UGC
      = new uk.co.mivotor.db.utils.TableField(uk.co.mivotor.seospider.data.RelAttribute.UGC.id1986286646(),
      "BOOLEAN DEFAULT FALSE", DbInputOutputType.BOOL);
  public static final uk.co.mivotor.db.utils.TableField SPONSORED
      = new uk.co.mivotor.db.utils.TableField(uk.co.mivotor.seospider.data.RelAttribute.SPONSORED.id1986286646(),
      "BOOLEAN DEFAULT FALSE", DbInputOutputType.BOOL);
  public static final uk.co.mivotor.db.utils.TableField TARGET
      = new uk.co.mivotor.db.utils.TableField("target", uk.co.mivotor.db.utils.SqlTypes.varchar(4000), DbInputOutputType.STRING);
  public static final uk.co.mivotor.db.utils.TableField NOOPENER
      = new uk.co.mivotor.db.utils.TableField(uk.co.mivotor.seospider.data.RelAttribute.NOOPENER.id1986286646(),
      "BOOLEAN DEFAULT FALSE", DbInputOutputType.BOOL);
  public static final uk.co.mivotor.db.utils.TableField NOREFERRER
      = new uk.co.mivotor.db.utils.TableField(uk.co.mivotor.seospider.data.RelAttribute.NOREFERRER.id1986286646(),
      "BOOLEAN DEFAULT FALSE", DbInputOutputType.BOOL);
  /**
   * These image size columns are built with -1, which serves as the stored value when no size is
   * known.
   */
  public static final uk.co.mivotor.db.utils.TableField IMAGE_DISPLAY_WIDTH
      = new uk.co.mivotor.db.utils.TableField("image_display_width", uk.co.mivotor.db.utils.SqlTypes.id406866189(-1), DbInputOutputType.INT);
  public static final uk.co.mivotor.db.utils.TableField IMAGE_DISPLAY_HEIGHT
      = new uk.co.mivotor.db.utils.TableField("image_display_height", uk.co.mivotor.db.utils.SqlTypes.id406866189(-1), DbInputOutputType.INT);
  public static final uk.co.mivotor.db.utils.TableField IMAGE_WIDTH_ATTRIBUTE
      = new uk.co.mivotor.db.utils.TableField("image_width_attribute", uk.co.mivotor.db.utils.SqlTypes.id406866189(-1), DbInputOutputType.INT);
  public static final uk.co.mivotor.db.utils.TableField IMAGE_HEIGHT_ATTRIBUTE
      = new uk.co.mivotor.db.utils.TableField("image_height_attribute", uk.co.mivotor.db.utils.SqlTypes.id406866189(-1), DbInputOutputType.INT);

  /**
   * The order here is the column order tables are built with, so reordering it shifts positional
   * parameters and columns for any code that binds by index.
   */
  public static List<uk.co.mivotor.db.utils.TableField> all() {
    return List.of(
        LINK_TYPE,
        SCOPE,
        ORIGIN,
        PATH_TYPE,
        ELEMENT_PATH,
        SRC_ID,
        DST_ID,
        ELEMENT_POSITION,
        ALT_TEXT,
        LINK_TEXT,
        HREF_LANG,
        NOFOLLOW,
        UGC,
        SPONSORED,
        TARGET,
        NOOPENER,
        NOREFERRER,
        IMAGE_DISPLAY_WIDTH,
        IMAGE_DISPLAY_HEIGHT,
        IMAGE_WIDTH_ATTRIBUTE,
        IMAGE_HEIGHT_ATTRIBUTE
    );
  }
}
