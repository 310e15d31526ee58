package uk.co.mivotor.util;

/**
 * An *Instance for use in an {@link InstancePool}
 */
public abstract class PooledInstance implements AutoCloseable {

    private final int poolId;
    private int useCount;

    private final ObjectPool pool;

    private boolean bad;

    protected PooledInstance(int poolId, ObjectPool pool) {
        this.poolId = poolId;
        // useCount starts at 1 and grows on every close, so the instance id differs for each use.
        useCount = 1;
        
        this.pool = pool;
    }

    @Override
    public void close() {
        // The instance is reset before it goes back to the pool, so the next borrower gets a clean
        // instance. It may be destroyed rather than kept if it is bad.
        reset();
        pool.release(this);
        useCount++;
    }
    
    public final String getInstanceId() {
        // For example, pool "Render" with poolId 3 on its second use gives "render-3-2".
        return String.format("%s-%d-%d", pool.logPrefix().toLowerCase(), poolId, useCount);
    }

    /**
     * A bad instance is destroyed on release instead of being returned to the pool.
     */
    public final void markBad() {
        this.bad = true;
    }

    public final boolean isBad() {
        return bad;
    }

    /**
     * Clean up resources associated with this instance.
     */
    public abstract void destroy();

    /**
     * Resets this instance for use between uses.
     */
    protected abstract void reset();
}
