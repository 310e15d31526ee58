package uk.co.mivotor.utils.ui;

import java.util.function.Function;

import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Interface for functions that validate some input.
 * @param <T> Type to validate
 */
public interface LabelFunction<T> extends Function<T, ValidationResult> {}
