/*
 * Function that is also Serializable, so lambdas assigned to it can be serialized.
 */
package uk.co.mivotor.utils.functional;

import java.io.Serializable;
import java.util.function.Function;

@FunctionalInterface
public interface SerializableFunction<T, R> extends Serializable, Function<T, R> {
}
