package uk.co.mivotor.seospider.db;

import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;

public final class LinkTableColumns {

  /**
   * Each column pairs a SQL name and type with a DbInputOutputType that decides how values are
   * bound and read; the two must agree.
   */
  public static final uk.co.mivotor.db.utils.id945878610 LINK_TYPE
      = new uk.co.mivotor.db.utils.id945878610("link_type", "INT NOT NULL", DbInputOutputType.INT);
  public static final uk.co.mivotor.db.utils.id945878610 SCOPE
      = new uk.co.mivotor.db.utils.id945878610("scope", "INT NOT NULL", DbInputOutputType.INT);
  public static final uk.co.mivotor.db.utils.id945878610 ORIGIN
      = new uk.co.mivotor.db.utils.id945878610("origin", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);
  public static final uk.co.mivotor.db.utils.id945878610 PATH_TYPE
      = new uk.co.mivotor.db.utils.id945878610("path_type", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);
  public static final uk.co.mivotor.db.utils.id945878610 ELEMENT_PATH
      = new uk.co.mivotor.db.utils.id945878610("element_path", uk.co.mivotor.db.utils.id2017611188.id1986286646(4000), DbInputOutputType.STRING);
  public static final uk.co.mivotor.db.utils.id945878610 SRC_ID
      = new uk.co.mivotor.db.utils.id945878610("src_id", "INT NOT NULL", DbInputOutputType.INT);
  public static final uk.co.mivotor.db.utils.id945878610 DST_ID
      = new uk.co.mivotor.db.utils.id945878610("dst_id", "INT NOT NULL", DbInputOutputType.INT);
  public static final uk.co.mivotor.db.utils.id945878610 ELEMENT_POSITION
      = new uk.co.mivotor.db.utils.id945878610("element_position", uk.co.mivotor.db.utils.id2017611188.id1986286646(4000), DbInputOutputType.STRING);
  public static final uk.co.mivotor.db.utils.id945878610 ALT_TEXT
      = new uk.co.mivotor.db.utils.id945878610("alt_text", uk.co.mivotor.db.utils.id2017611188.id1986286646(4000), DbInputOutputType.STRING);
  public static final uk.co.mivotor.db.utils.id945878610 LINK_TEXT
      = new uk.co.mivotor.db.utils.id945878610("link_text", uk.co.mivotor.db.utils.id2017611188.id1986286646(4000), DbInputOutputType.STRING);
  public static final uk.co.mivotor.db.utils.id945878610 HREF_LANG
      = new uk.co.mivotor.db.utils.id945878610("href_lang", uk.co.mivotor.db.utils.id2017611188.id1986286646(4000), DbInputOutputType.STRING);
  /**
   * Link attribute flags take their column names from a shared key set, keeping the column names
   * aligned with those keys.
   */
  public static final uk.co.mivotor.db.utils.id945878610 NOFOLLOW
      = new uk.co.mivotor.db.utils.id945878610(uk.co.mivotor.seospider.data.id575491747.NOFOLLOW.id1986286646(),
      "BOOLEAN DEFAULT FALSE", DbInputOutputType.BOOL);
  public static final uk.co.mivotor.db.utils.id945878610 UGC
      = new uk.co.mivotor.db.utils.id945878610(uk.co.mivotor.seospider.data.id575491747.UGC.id1986286646(),
      "BOOLEAN DEFAULT FALSE", DbInputOutputType.BOOL);
  public static final uk.co.mivotor.db.utils.id945878610 SPONSORED
      = new uk.co.mivotor.db.utils.id945878610(uk.co.mivotor.seospider.data.id575491747.SPONSORED.id1986286646(),
      "BOOLEAN DEFAULT FALSE", DbInputOutputType.BOOL);
  public static final uk.co.mivotor.db.utils.id945878610 TARGET
      = new uk.co.mivotor.db.utils.id945878610("target", uk.co.mivotor.db.utils.id2017611188.id1986286646(4000), DbInputOutputType.STRING);
  public static final uk.co.mivotor.db.utils.id945878610 NOOPENER
      = new uk.co.mivotor.db.utils.id945878610(uk.co.mivotor.seospider.data.id575491747.NOOPENER.id1986286646(),
      "BOOLEAN DEFAULT FALSE", DbInputOutputType.BOOL);
  public static final uk.co.mivotor.db.utils.id945878610 NOREFERRER
      = new uk.co.mivotor.db.utils.id945878610(uk.co.mivotor.seospider.data.id575491747.NOREFERRER.id1986286646(),
      "BOOLEAN DEFAULT FALSE", DbInputOutputType.BOOL);
  /**
   * These image size columns are built with -1, which serves as the stored value when no size is
   * known.
   */
  public static final uk.co.mivotor.db.utils.id945878610 IMAGE_DISPLAY_WIDTH
      = new uk.co.mivotor.db.utils.id945878610("image_display_width", uk.co.mivotor.db.utils.id2017611188.id406866189(-1), DbInputOutputType.INT);
  public static final uk.co.mivotor.db.utils.id945878610 IMAGE_DISPLAY_HEIGHT
      = new uk.co.mivotor.db.utils.id945878610("image_display_height", uk.co.mivotor.db.utils.id2017611188.id406866189(-1), DbInputOutputType.INT);
  public static final uk.co.mivotor.db.utils.id945878610 IMAGE_WIDTH_ATTRIBUTE
      = new uk.co.mivotor.db.utils.id945878610("image_width_attribute", uk.co.mivotor.db.utils.id2017611188.id406866189(-1), DbInputOutputType.INT);
  public static final uk.co.mivotor.db.utils.id945878610 IMAGE_HEIGHT_ATTRIBUTE
      = new uk.co.mivotor.db.utils.id945878610("image_height_attribute", uk.co.mivotor.db.utils.id2017611188.id406866189(-1), DbInputOutputType.INT);

  /**
   * The order here is the column order tables are built with, so reordering it shifts positional
   * parameters and columns for any code that binds by index.
   */
  public static List<uk.co.mivotor.db.utils.id945878610> all() {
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
