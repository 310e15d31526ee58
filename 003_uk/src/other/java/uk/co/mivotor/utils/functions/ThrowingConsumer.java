package uk.co.mivotor.utils.functions;

/**
 * Like Consumer but may throw the checked type U.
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
