/*
 * Builds the archive store for a directory, trying a WarcStore first. If its constructor throws an
 * IOException, the failure is logged and a NoOpStore for the same path is returned instead of the
 * exception.
 */
package uk.co.mivotor.seospider.archive;

import java.io.IOException;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ArchiveStoreFactory {

    private static final Logger logger = LogManager.getLogger(ArchiveStoreFactory.class);


    private ArchiveStoreFactory() {
        // empty
    }


    public static AbstractWarcStore create(Path path) {

        AbstractWarcStore store;

        try {
            store = new WarcStore(path);
        } catch (IOException e) {
            logger.error(() -> "Failed to create WARCStore, " + e, e);
            store = new NoOpStore(path);
        }

        return store;
    }
}
