package uk.co.mivotor.utils.W;

import java.util.function.Function;

import uk.co.mivotor.utils.utils.Outcome;

/**
 * A function from the input to its Outcome validation result.
 */
public interface Validator<T> extends Function<T, Outcome> {

}
