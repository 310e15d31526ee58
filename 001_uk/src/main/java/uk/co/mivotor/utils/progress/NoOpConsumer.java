package uk.co.mivotor.utils.progress;

import java.util.function.Consumer;

/**
 * A consumer that ignores everything passed to it
 */
public final class NoOpConsumer<T> implements Consumer<T> {
	/**
	 * Drops every value, null included.
	 */
	@Override
	public final void accept(final T t) {
	}
}
