package uk.co.mivotor.utils.r;

/** Represents an operation that accepts a single input argument and returns no result, and that throws an Exception of type
 * U.  Unlike most other functional interfaces, {@code ThrowingConsumer} is expected to operate via side-effects.
 * This is a functional interface whose functional method is {@link #accept(Object)}.
 *
 * @param <T> The type of the input to the operation.
 * @param <U> The type of the exception that may be thrown
 */
@FunctionalInterface
public interface ThrowingConsumer<T, U extends Exception> {
    /**
     * Performs this operation on the given argument.
     *
     * @param t the input argument
     */
    void accept(T t) throws U;
}
