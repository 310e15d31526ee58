package uk.co.mivotor.util;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Represents a pool of resources that can be reused. Instances of a resource are either unallocated in an idle queue
 * ready for use or used by a single consumer. When not required, they are removed via {@link #clear()}.
 * <p>
 * Uses the synchronization monitor of the pool object while checking out or checking in object instances.
 */
public class ObjectPool {

    private static final Logger LOG = LogManager.getLogger(ObjectPool.class);

    // name of the resource this pool manages
    private final String name;

    // are instances reusable? (i.e. can we create a fixed pool of them?)
    private final boolean reusable;

    // never reuse even if reusable
    private final boolean noReuse;

    // pool of idle instances
    private final Deque<PoolInstance> idle = new ArrayDeque<>();

    // instances currently checked out
    private final List<PoolInstance> allocated = new LinkedList<>();

    // instances that will be disposed once they are finished with
    private final List<PoolInstance> clearing = new LinkedList<>();

    protected ObjectPool(String name, boolean reusable, boolean noReuse) {
        this.name = name;
        this.reusable = reusable;
        this.noReuse = noReuse;
    }

    /**
     * Checks out an instance from the pool
     *
     * @param factory The factory to create new instances of a resource.
     */
    public final synchronized <T extends PoolInstance> T obtain(InstanceFactory factory) {
        // A new instance goes through idle so both paths share the allocation steps below.
        if (idle.isEmpty()) {
            LOG.debug(() -> logPrefix() + "Pool is empty. Creating new instance");
            PoolInstance instance = factory.get();
            idle.push(instance);
        }

        // allocate from pool
        PoolInstance instance = idle.pop();
        allocated.add(instance);

        LOG.debug(() -> logPrefix() + "Pool allocate. " + describe(instance) + poolStats());

        //noinspection unchecked
        return (T) instance;
    }

    protected final boolean isNoReuse() {
        return noReuse;
    }

    /**
     * Release an instance back to the pool. It must have been checked out via {@link #obtain(InstanceFactory)} to be added
     * to the pool.
     */
    public final synchronized void release(PoolInstance instance) {

        // Only instances obtained from this pool and not yet cleared can be reused.
        if (allocated.remove(instance)) {
            // Non-reusable instances are always disposed on release, broken or not.
            if (!reusable) {
                LOG.debug(() -> logPrefix() + "Shutdown of Instance." + describe(instance));
                instance.dispose();

            } else if (!instance.isBroken() && !noReuse) {
                idle.push(instance);

            } else {
                LOG.debug(() -> logPrefix() + "Shutdown of bad Instance." + describe(instance));
                instance.dispose();
            }

        } else if (clearing.remove(instance)) {
            LOG.debug(() -> logPrefix() + "Pending Instance Deleted." + describe(instance));
            instance.dispose();

        } else {
            // A second release, or one for an instance from another pool, is only logged.
            LOG.warn(() -> logPrefix() + "Unknown Instance." + describe(instance));
        }

        LOG.debug(() -> logPrefix() + "Pool deallocate." + describe(instance) + poolStats());
    }

    /**
     * Clears the pool. Each idle instance is disposed, checked out instances are disposed once released.
     */
    public final synchronized void clear() {
        LOG.info(() -> logPrefix() + "Clearing Pool." + poolStats());
        // In-use instances cannot be disposed under their user, so they are moved to clearing and
        // disposed on release.
        clearing.addAll(allocated);
        allocated.clear();

        // Disposed while holding the pool monitor, so obtain and release wait until it finishes.
        idle.forEach(PoolInstance::dispose);
        idle.clear();
    }

    private String logPrefix() {
        return "[" + name + "] ";
    }

    public final String getName() {
        return name;
    }

    private static String describe(PoolInstance instance) {
        return " InstanceId: " + instance.getInstanceId();
    }

    private String poolStats() {
        return String.format(
            " [pool=%d, allocated=%d, clearing=%d]",
            idle.size(),
            allocated.size(),
            clearing.size()
        );
    }

}
