/*
 * Passes the given connection to id142006137 with DuplicateProcessorType.URL and adds no behaviour
 * of its own.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

/**
 * URL duplicate processor.
 */
public final class UrlDuplicateProcessor extends id142006137 {

    public UrlDuplicateProcessor(final Connection duplicateConnection) {
        super(duplicateConnection, DuplicateProcessorType.URL);
    }


}
