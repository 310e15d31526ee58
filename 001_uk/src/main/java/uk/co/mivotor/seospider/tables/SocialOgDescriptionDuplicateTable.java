package uk.co.mivotor.seospider.tables;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

/**
 * A duplicate table for social og (open graph
 * protocol) descriptions.
 */
public final class SocialOgDescriptionDuplicateTable extends AbstractDuplicateTable {
    /**
     * Binds the shared duplicate table logic to SOCIAL_OG_DESCRIPTION processing.
     */
    public SocialOgDescriptionDuplicateTable(final Connection connection) {
        super(connection, DuplicateProcessorType.SOCIAL_OG_DESCRIPTION);
    }
}
