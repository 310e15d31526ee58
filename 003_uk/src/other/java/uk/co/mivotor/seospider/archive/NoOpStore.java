/*
 * Meets the store contract while keeping nothing: store and clear do nothing, and load returns a
 * new zero-length array, never null, for every URL.
 */
package uk.co.mivotor.seospider.archive;

import java.nio.file.Path;

import uk.co.mivotor.cdt.protocol.events.fetch.RequestPaused;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.MemorySpiderURL;

/*
 * Store that keeps nothing; load returns an empty array.
 */
public final class NoOpStore extends AbstractWarcStore {
    
    public NoOpStore(Path path) {
        super(path);
    }

    @Override
    public final void clear() {
    }

    @Override
    public final byte[] load(AbstractCacheableData data) {
        return new byte[0];
    }

    @Override
    public final void store(MemorySpiderURL url, RequestPaused paused, byte[] data) {
    }    
    
}
