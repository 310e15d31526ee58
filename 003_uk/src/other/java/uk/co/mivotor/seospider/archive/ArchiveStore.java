package uk.co.mivotor.seospider.archive;

import java.nio.file.Path;

import uk.co.mivotor.cdt.protocol.events.fetch.RequestPaused;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.MemorySpiderURL;

/**
 * Storage for archived resource bodies, keyed by crawl data, so a scraped browser can replay them.
 */
public interface ArchiveStore {

    /**
     * Drops all stored content.
     */
    void clear();

    /**
     * Load the specified resource.
     *
     * @param message the resource identification message.
     * @return the resource content, or null if not found.
     */
    byte[] load(AbstractCacheableData message);

    /**
     * Store the specified resource content for the given result.
     *
     * @param result identifies the resource.
     * @param event the paused request.
     * @param content the resource content.
     */
    void store(MemorySpiderURL result, RequestPaused event, byte[] content);

    /**
     * Get the path of the store.
     *
     * @return the path of the store.
     */
    Path getPath();
}
