/*
 * Supplies a new PooledInstance when InstancePool.allocate finds no idle one.
 */
package uk.co.mivotor.util;

@FunctionalInterface
public interface InstanceFactory {
    PooledInstance get();
}
