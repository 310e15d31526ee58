package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.id945878610;

/**
 * Layout for tables that hold only the shared key column.
 */
public final class KeyColumns {

    public static final id945878610 KEY = id1926862222.id1986286646;

    public static List<id945878610> columns() {
        return Arrays.asList(KEY);
    }

}
