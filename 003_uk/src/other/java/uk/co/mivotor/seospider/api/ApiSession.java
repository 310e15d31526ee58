/*
 * Pooled instance that owns a LighthouseRunner for the given script path and forwards page fetches
 * to it.
 */
package uk.co.mivotor.seospider.api;

import java.nio.file.Path;

import uk.co.mivotor.seospider.api.queue.AiRequest;
import uk.co.mivotor.util.PooledInstance;

public final class ApiSession extends PooledInstance {

    private LighthouseRunner requestFactory;

    ApiSession(int id, NodeExecutor nodeExecutor, Path scriptPath) {
        super(id, nodeExecutor);
        this.requestFactory = new LighthouseRunner(scriptPath);
    }


    public final AiRequest fetch(String targetUrl, boolean fetchSpeedSummary, int seed) {
        return this.requestFactory.analyze(targetUrl, fetchSpeedSummary, seed);
    }


    /**
     * Nothing is cleared between uses, so a reused instance keeps the same runner.
     */
    @Override
    protected final void reset() {
        // DO NOTHING
    }


    @Override
    public final void destroy() {
        // Fetch must not be called after this, since the runner is shut down and dropped.
        this.requestFactory.shutdown();
        this.requestFactory = null;
    }
}
