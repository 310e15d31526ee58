package uk.co.mivotor.utils.V;

import java.util.function.Function;

import uk.co.mivotor.utils.utils.id284993349;

/**
 * Interface for functions that validate some input.
 * @param <T> Type to validate
 */
public interface Validator<T> extends Function<T, id284993349> {}
