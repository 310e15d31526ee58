/*
 * Adds no methods; extending AutoCloseable lets implementations be closed with try-with-resources.
 */
package uk.co.mivotor.utils.P;

public interface SiteMapReader<T> extends AutoCloseable {
}
