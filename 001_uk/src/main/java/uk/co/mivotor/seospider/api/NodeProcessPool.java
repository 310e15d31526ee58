package uk.co.mivotor.seospider.api;

import java.nio.file.Path;

import uk.co.mivotor.util.ObjectPool;

/**
 * Pool of Node.js process runners
 */
public final class NodeProcessPool extends ObjectPool {
    private int nextId = 0;

    public NodeProcessPool(String service) {
        // The two flags are passed to ObjectPool as given; their meaning is set there.
        super("Node-" + service, true, false);
    }

    /**
     * Obtains a runner from the pool; newly created runners get increasing ids
     */
    public final FileBackedApiClient createRunner(Path nodeModulesRoot) {
        // Ids start at 1 and increase only when the pool builds a new runner, not on reuse; the
        // counter is not synchronized.
        return (FileBackedApiClient) super.obtain(() -> new FileBackedApiClient(++nextId, this, nodeModulesRoot));
    }
}
