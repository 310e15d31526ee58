/*
 * Typed reader that must be closed after use; declares nothing beyond close.
 */
package uk.co.mivotor.utils.sitemap;

public interface ItemReader<T> extends AutoCloseable {

}
