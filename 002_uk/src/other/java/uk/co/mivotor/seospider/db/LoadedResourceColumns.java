/*
 * Column definitions for a table that pairs an encoded URL with a loaded resource string.
 */
package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;

public final class LoadedResourceColumns {
    /**
     * Shares the same column object that UrlColumns defines, so both tables declare the URL column
     * identically.
     */
    public static final uk.co.mivotor.db.utils.id945878610 ENCODED_URL = UrlColumns.ENCODED_URL;
    public static final uk.co.mivotor.db.utils.id945878610 LOADED_RESOURCE = new uk.co.mivotor.db.utils.id945878610("loaded_resource", uk.co.mivotor.db.utils.id2017611188.id1986286646(10000), DbInputOutputType.STRING);

    /**
     * Returns the two columns in order, URL first.
     */
    public static List<uk.co.mivotor.db.utils.id945878610> all() {
        return Arrays.asList(ENCODED_URL, LOADED_RESOURCE);
    }
}
