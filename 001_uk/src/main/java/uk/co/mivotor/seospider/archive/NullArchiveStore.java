/*
 * Satisfies the response store contract without keeping anything: stores are discarded and close
 * does nothing, though the base constructor still creates the WARC directory.
 */
package uk.co.mivotor.seospider.archive;

import com.hubspot.chrome.devtools.client.core.fetch.RequestPausedEvent;

import java.nio.file.Path;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AmpResult;

/**
 * An archive store that does nothing.
 */
public final class NullArchiveStore extends ArchiveStore {
    public NullArchiveStore(Path storageDir) {
        super(storageDir);
    }

    @Override
    public final void close() {

    }

    @Override
    public final byte[] loadResponse(AbstractLink resource) {
        // Returns an empty array rather than null, so callers get no bytes for any resource.
        return new byte[0];
    }

    @Override
    public final void store(AmpResult ampResult,
            RequestPausedEvent requestPausedEvent, byte[] responseData) {

    }
}
