package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.id2017611188;
import uk.co.mivotor.db.utils.id945878610;

/**
 * Columns describing a link.
 */
public final class LinkColumns {

    /**
     * The limits are character lengths for the column types: 10000 for the URL columns, 4000 for
     * href lang and the element path and position.
     */
    public static final id945878610
            SITEMAP_URL = new id945878610("sitemap_url", id2017611188.id1986286646(10000), DbInputOutputType.STRING),
            SRC = new id945878610("src", id2017611188.id1986286646(10000), DbInputOutputType.STRING),
            DST = new id945878610("dst", id2017611188.id1986286646(10000), DbInputOutputType.STRING),
            HREF_LANG = new id945878610("href_lang", id2017611188.id1986286646(4000), DbInputOutputType.STRING),
            PATH_TYPE = new id945878610("path_type", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT),
            ELEMENT_PATH = new id945878610("element_path", id2017611188.id142006137(4000), DbInputOutputType.STRING),
            ELEMENT_POSITION = new id945878610("element_position", id2017611188.id142006137(4000), DbInputOutputType.STRING)
    ;

    /**
     * The order here is the column order used by callers, so new columns should be appended rather
     * than inserted.
     */
    static List<id945878610> columns() {
        return Arrays.asList(
                SITEMAP_URL, SRC, DST, HREF_LANG,
                PATH_TYPE, ELEMENT_PATH, ELEMENT_POSITION);
    }

}
