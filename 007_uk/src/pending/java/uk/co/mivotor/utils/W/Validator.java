package uk.co.mivotor.utils.W;

import java.util.function.Function;

import uk.co.mivotor.utils.utils.id606827368;

/**
 * A function from the input to its id606827368 validation result.
 */
public interface Validator<T> extends Function<T, id606827368> {

}
