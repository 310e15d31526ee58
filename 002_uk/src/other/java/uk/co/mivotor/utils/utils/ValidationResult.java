/*
 * Bundles a validity, an optional value and messages, all fixed at construction; of() sets only
 * validity, leaving value null and messages empty.
 */
package uk.co.mivotor.utils.utils;

import java.util.Collections;
import java.util.List;

/** Captures the validity, value, and additionally error messages as a result of validation. */
public final class ValidationResult<T> {

    private final Validity validity;
    private final List<String> messages;
    private final T value;

    public ValidationResult(Validity validity, T value) {
        this.validity = validity;
        this.value = value;
        // Starting from an empty list means this constructor never leaves messages null.
        this.messages = Collections.emptyList();
    }

    public ValidationResult(Validity validity, T value, List<String> messages) {
        this.validity = validity;
        this.value = value;
        // The list is kept as passed, so later changes by the caller show through getMessages.
        this.messages = messages;
    }

    public static <T> ValidationResult<T> of(Validity validity) {
        return new ValidationResult<>(validity, null);
    }

    public final Validity getValidity() {
        return this.validity;
    }

    public final List<String> getMessages() {
        return this.messages;
    }

    public final T getValue() {
        return this.value;
    }

}
