/*
 * Ties the general duplicate-table logic to the SOCIAL_OG_TITLE processor type on the given
 * connection.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

public final class SocialOgTitleTable extends AbstractDuplicateTable {

    public SocialOgTitleTable(Connection connection) {
        super(connection, DuplicateProcessorType.SOCIAL_OG_TITLE);
    }
}
