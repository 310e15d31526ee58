package uk.co.mivotor.seospider.archive;

import java.io.IOException;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Creates an archive store, falling back to a store that does nothing if the WARC store fails.
 */
public final class StoreFactory {
    private static final Logger logger = LogManager.getLogger(StoreFactory.class);

    private StoreFactory() {
    }

    /**
     * Never returns null: an IOException from opening the WARC file is logged and replaced by a
     * store that ignores writes and returns empty responses.
     */
    public static ArchiveStore create(Path storageDir) {
        try {
            return new WarcStore(storageDir);
        } catch (IOException e) {
            logger.error(() -> "Failed to create WARCStore, " + e, e);
            // The fallback still creates the warc directory through its superclass constructor.
            return new NullArchiveStore(storageDir);
        }
    }
}
