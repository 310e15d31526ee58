package uk.co.mivotor.util;

import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Represents an instance in a pooled resource ready for use. This embodies the basic contract
 * required to be returned to the pool on finishing with it
 */
public abstract class PoolInstance implements AutoCloseable {

    private static final Logger LOG = LogManager.getLogger(PoolInstance.class);

    private final int instanceId;
    /**
     * Starts at 1 and rises on every close, so each checkout of a reused instance gets a distinct
     * id.
     */
    private int generation;
    private final ObjectPool pool;
    private boolean broken;

    protected PoolInstance(int instanceId, ObjectPool pool) {
        this.instanceId = instanceId;
        this.generation = 1;
        this.pool = pool;
    }

    /**
     * Returns the unique identifier for this instance including its generation
     *
     * @return The identifier of the instance
     */
    public final String getInstanceId() {
        // Example: pool "Browser", instance 3, generation 2 gives "browser-3-2".
        return String.format("%s-%d-%d",
                               pool.getName().toLowerCase(Locale.ROOT),
                               instanceId,
                               generation);
    }

    /**
     * Return this instance back to its pool for future reuse
     */
    @Override
    public void close() {
        // A failing cleanUp marks the instance broken so the pool disposes it instead of reusing
        // it.
        try {
            cleanUp();
        } catch (Exception e) {
            LOG.warn(() -> "Failed to clean " + getInstanceId() + ", " + e, e);
            markBroken();
        } finally {
            // must always return
            pool.release(this);
            // Incremented after release, so the release log still shows the generation that was in
            // use.
            generation++;
        }
    }


    /**
     * Perform any resource clear up before returning to the pool
     */
    protected abstract void cleanUp();

    /**
     * Dispose of all resources associated with this instance.
     */
    public abstract void dispose();


    /**
     * Mark instance as broken. It will not be reused.
     */
    public final void markBroken() {
        // Checked by the pool only on release; a broken instance already in use keeps running.
        broken = true;
    }

    /**
     * Has the instance been marked as broken
     *
     * @return {@code true} if instance is broken {@code false} otherwise
     */
    public final boolean isBroken() {
        return broken;
    }


}
