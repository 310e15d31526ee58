/*
 * Consumer that ignores every value, for calls that need one but want no effect.
 */
package uk.co.mivotor.utils.functional;

import java.util.function.Consumer;

public class NullConsumer<T> implements Consumer<T> {
	@Override
	public void accept(T t) {

	}
}
