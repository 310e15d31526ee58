/*
 * Specializes the generic id185793919 table for MultiMapId, passing its class, all its constants,
 * the id1842295815 constructor and the connection to the superclass.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.MultiMapId;

public final class MultiMapIdTable extends id185793919<MultiMapId, id1842295815> {
    public MultiMapIdTable(Connection connection) {
        super(MultiMapId.class, MultiMapId.values(), id1842295815::new, connection);
    }
}
