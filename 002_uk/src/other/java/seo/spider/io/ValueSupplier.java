package seo.spider.io;

/**
 * Supplies a value on demand; used by SupplierTask to produce its result.
 */
@FunctionalInterface
public interface ValueSupplier<T> {

	/**
	 * Gets the supplied value.
	 */
	T get();
}
