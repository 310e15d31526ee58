/*
 * Supplier whose get may throw IOException, as ValueLoader's attempt needs.
 */
package seo.spider.io;

import java.io.IOException;

@FunctionalInterface
public interface ValueSupplier<T> {

	T get() throws IOException;
}
