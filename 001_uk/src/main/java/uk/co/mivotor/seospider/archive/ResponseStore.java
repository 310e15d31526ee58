package uk.co.mivotor.seospider.archive;

import com.hubspot.chrome.devtools.client.core.fetch.RequestPausedEvent;

import java.nio.file.Path;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AmpResult;

/**
 * Stores and retrieves browser responses.
 */
public interface ResponseStore {

    /**
     * Closes any open resources.
     */
    void close();

    /**
     * Gets the response data for the given resource.
     */
    byte[] loadResponse(AbstractLink resource);

    /**
     * Stores the event as a browser response.
     */
    void store(AmpResult ampResult,
            RequestPausedEvent requestPausedEvent, byte[] responseData);

    /**
     * The file location of the WARC archive, whether or not records have been written to it.
     */
    Path getWarcPath();
}
