package uk.co.mivotor.utils.V;

import java.util.function.Function;

import uk.co.mivotor.utils.utils.Result;

/**
 * Interface for functions that validate some input.
 * @param <T> Type to validate
 */
public interface Validator<T> extends Function<T, Result> {}
