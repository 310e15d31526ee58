/*
 * Names the two columns of a loaded-resource table: the encoded URL key and one resource string of
 * up to 10000 characters.
 */
package uk.co.mivotor.seospider.tables;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.db.utils.TableField;

public final class LoadedResourceColumns {
    public static final TableField LINK_KEY = UrlColumns.encodedUrlColumn;
    public static final TableField LOADED_RESOURCE = new TableField("loaded_resource", SqlTypes.varchar(10000),
                                                                    DbInputOutputType.STRING);

    public static List<TableField> getColumns() {
        return Arrays.asList(LINK_KEY, LOADED_RESOURCE);
    }
}
