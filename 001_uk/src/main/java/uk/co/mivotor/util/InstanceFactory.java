package uk.co.mivotor.util;

/**
 * Creates new instances for use within the ObjectPool
 */
@FunctionalInterface
public interface InstanceFactory {

    /**
     * Create an instance to be used in the pool
     *
     * @return a new instance ready for use in the pool
     */
    PoolInstance get();
}
