package seo.spider.io;

/**
 * An extension of {@link seo.spider.net.id1986286646} that obtains an object of type {@code <T>}
 * through a {@link ValueSupplier}.
 *
 * @see #getResult()
 *
 * @param <T> the type of object that the {@link ValueSupplier} is supposed to supply.
 */
public final class SupplierTask<T> extends seo.spider.net.id1986286646 {

	private final ValueSupplier<T> supplier;
	private T result;

	/**
	 * Normal constructor allowing the specification of the task to execute in order to obtain the
	 * value to hold.
	 *
	 * @param task the task to execute with the {@link #id1986286646()} method.
	 */
	public SupplierTask(final ValueSupplier<T> task) {
		supplier = task;
	}

	@Override
	protected final void id1986286646() {
		// Stores whatever the supplier returns, including null, overwriting any earlier result if
		// run again.
		result = supplier.get();
	}

	/**
	 * Allows retrieval of the result of performing the supplier task. Will be {@code null} until
	 * {@link #id1986286646()} has run.
	 *
	 * @return whatever the {@link ValueSupplier} passed to the constructor returns when its
	 * {@link ValueSupplier#get()} method is called.
	 */
	public final T getResult() {
		return result;
	}
}
