/*
 * Binds the generic superclass id185793919 to the id1310657467 enum by passing the enum's class,
 * all of its constants, and the id1088717679 constructor as the row factory, together with the
 * connection.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;

public final class StorageTable extends id185793919<uk.co.mivotor.seospider.storage.db.id1310657467, id1088717679> {

    public StorageTable(final Connection connection) {
        super(uk.co.mivotor.seospider.storage.db.id1310657467.class,
                uk.co.mivotor.seospider.storage.db.id1310657467.values(),
                id1088717679::new,
                connection
        );
    }

}
