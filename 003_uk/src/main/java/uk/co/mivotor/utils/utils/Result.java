/*
 * Holds a validation verdict with an optional value of type T and a list of warning strings, all
 * fixed at construction and read back through getters.
 */
package uk.co.mivotor.utils.utils;

import java.util.Collections;
import java.util.List;

public final class Result<T> {

    private final ValidationResult verdict;
    private final T value;
    private final List<String> warnings;

    public Result(ValidationResult verdict, T value) {
        this.verdict = verdict;
        this.value = value;
        this.warnings = Collections.emptyList();
    }

    public Result(ValidationResult verdict, T value, List<String> warnings) {
        this.verdict = verdict;
        this.value = value;
        this.warnings = warnings;
    }

    /**
     * Builds a result that carries only the verdict: its value is null and its warnings list is
     * empty.
     */
    public static <T> Result<T> ofValidation(ValidationResult verdict) {
        return new Result<>(verdict, null);
    }

    public final ValidationResult getValidation() {
        return verdict;
    }

    public final List<String> getWarnings() {
        return warnings;
    }

    public final T getValue() {
        return value;
    }

}
