package uk.co.mivotor.utils.functions;

/**
 * The declared exception type E is not thrown by apply.
 */
public interface ThrowingFunction<T, U, E extends Exception> {

    /**
     * Applies this function to the given argument.
     *
     * @param input the input argument
     * @return the function result
     */
    U apply(T input);
}
