package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.id2017611188;
import uk.co.mivotor.db.utils.id945878610;

/**
 * Columns for per-URL link counts.
 */
public final class LinkColumns {

    /**
     * The URL is stored at up to 10,000 characters to hold long encoded URLs.
     */
    public static final id945878610 ENCODED_URL = new id945878610(
            "encoded_url",
            id2017611188.id1986286646(10_000),
            DbInputOutputType.STRING);
    /**
     * The count columns default to 0 and are NOT NULL, so a row inserted with only the URL still
     * reads as zero counts.
     */
    public static final id945878610 NUM_HYPER_LINKS = new id945878610(
            "num_hyper_links",
            "INT NOT NULL DEFAULT 0",
            DbInputOutputType.INT);
    public static final id945878610 NUM_UNIQUE_HYPER_LINKS = new id945878610(
            "num_unique_hyper_links",
            "INT NOT NULL DEFAULT 0",
            DbInputOutputType.INT);
    public static final id945878610 NUM_JS_UNIQUE_HYPER_LINKS = new id945878610(
            "num_js_unique_hyper_links",
            "INT NOT NULL DEFAULT 0",
            DbInputOutputType.INT);
    public static final id945878610 NUM_IMAGE_LINKS = new id945878610(
            "num_image_links",
            "INT NOT NULL DEFAULT 0",
            DbInputOutputType.INT);

    /**
     * Returns a fresh mutable list on each call, so callers may append their own columns.
     */
    public static List<id945878610> columns() {
        List<id945878610> columns = new ArrayList<>();
        columns.addAll(Arrays.asList(
                ENCODED_URL,
                NUM_HYPER_LINKS,
                NUM_UNIQUE_HYPER_LINKS,
                NUM_JS_UNIQUE_HYPER_LINKS,
                NUM_IMAGE_LINKS
        ));
        return columns;
    }

}
