/*
 * Wraps a ValueSupplier as an SslRetryTask: attempt stores the supplier's result, which getValue
 * returns afterwards, or null before any attempt.
 */
package seo.spider.io;

import java.io.IOException;

import seo.spider.net.SslRetryTask;

public final class ValueLoader<T> extends SslRetryTask {

	private final ValueSupplier<T> supplier;
	private T value;

	public ValueLoader(ValueSupplier<T> supplier) {

		this.supplier = supplier;
	}

	@Override
	@SuppressWarnings("all")
	protected final void attempt() throws IOException {

		value = supplier.get();
	}

	public final T getValue() {

		return value;
	}
	
}
