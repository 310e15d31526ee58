/*
 * Keeps reusable instances under one lock in three groups: idle, handed out, and handed out before
 * a clear. allocate reuses an idle instance or builds one from the factory, and release keeps it
 * idle or destroys it. clear destroys idle instances at once and marks handed-out ones for
 * destruction when they are released.
 */
package uk.co.mivotor.util;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A pool of {@link PooledInstance}s.
 */
public class InstancePool {

    private static final Logger logger = LogManager.getLogger(InstancePool.class);

    private final String name;
    /**
     * When false, released instances are always destroyed, so each allocate builds a new one.
     */
    private final boolean pooled;
    private final boolean alwaysDestroy;
    private final Deque<PooledInstance> available;
    private final List<PooledInstance> allocated;
    private final List<PooledInstance> clearing;

    protected InstancePool(String name, boolean pooled, boolean alwaysDestroy) {
        this.available = new ArrayDeque<>();
        this.allocated = new LinkedList<>();
        this.clearing = new LinkedList<>();
        this.name = name;
        this.pooled = pooled;
        this.alwaysDestroy = alwaysDestroy;
    }

    /**
     * Idle instances are pushed and popped at the same end, so the most recently released one is
     * reused first. The cast to T is unchecked, so a caller expecting the wrong subtype gets a
     * ClassCastException at its own assignment.
     */
    public final synchronized <T extends PooledInstance> T allocate(InstanceFactory factory) {
        if (available.isEmpty()) {
            logger.debug(() -> logPrefix() + "Pool is empty. Creating new instance");
            available.push(factory.get());
        }

        PooledInstance next = available.pop();
        allocated.add(next);
        logger.debug(
                () -> logPrefix() + "Pool allocate. " + describeInstance(next) + poolStats());
        @SuppressWarnings("unchecked")
        T typedNext = (T) next;
        return typedNext;
    }

    public final synchronized void release(PooledInstance instance) {
        // An instance only goes back to available if the pool is pooled, not alwaysDestroy, and
        // the instance was not marked bad; otherwise it is destroyed here.
        if (allocated.remove(instance)) {
            if (pooled && !instance.isBad() && !alwaysDestroy) {
                available.push(instance);
            } else {
                if (pooled) {
                    logger.debug(
                            () -> logPrefix() + "Shutdown of bad Instance." + describeInstance(instance));
                } else {
                    logger.debug(() -> logPrefix() + "Shutdown of Instance." + describeInstance(instance));
                }
                instance.destroy();
            }
        } else if (clearing.remove(instance)) {
            logger.debug(() -> logPrefix() + "Pending Instance Deleted." + describeInstance(instance));
            instance.destroy();
        } else {
            logger.warn(() -> logPrefix() + "Unknown Instance." + describeInstance(instance));
        }
        logger.debug(() -> logPrefix() + "Pool deallocate." + describeInstance(instance) + poolStats());
    }

    public final synchronized void clear() {
        logger.info(() -> logPrefix() + "Clearing Pool." + poolStats());
        clearing.addAll(allocated);
        allocated.clear();
        available.forEach(PooledInstance::destroy);
        available.clear();
    }

    public final String getName() { return name; }

    protected final boolean isAlwaysDestroy() {
        return alwaysDestroy;
    }

    private String logPrefix() {
        // Prefix logs with the pool name.
        return "[" + name + "] ";
    }

    private static String describeInstance(PooledInstance instance) {
        return " InstanceId: " + instance.getInstanceId();
    }

    private String poolStats() {
        return String.format(
                " [pool=%d, allocated=%d, clearing=%d]",
                available.size(), allocated.size(), clearing.size());
    }
}
