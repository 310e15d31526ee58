/*
 * Duplicate key–URL table for the SOCIAL_X_DESCRIPTION processor type, with all behaviour
 * inherited from AbstractDuplicateTable.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

public final class SocialXDescriptionTable extends AbstractDuplicateTable {

    public SocialXDescriptionTable(Connection connection) {
        super(connection, DuplicateProcessorType.SOCIAL_X_DESCRIPTION);
    }
}
