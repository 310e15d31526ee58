/*
 * Binds EnumKeyedTables to MultiMapId by passing the enum class, all its constants,
 * MultiMapRow::new as the row constructor and the connection.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.MultiMapId;

public final class MultiMapTable extends
    EnumKeyedTables<MultiMapId, MultiMapRow> {

    public MultiMapTable(Connection connection) {
        super(
            MultiMapId.class,
            MultiMapId.values(),
            MultiMapRow::new, connection);
    }

}
