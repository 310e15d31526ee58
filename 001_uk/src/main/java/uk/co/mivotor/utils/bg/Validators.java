package uk.co.mivotor.utils.bg;

import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.LabelFunction;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Ways to join the checks that a settings pane binds to its inputs, each giving a
 * {@link ValidationResult}.
 */
public final class Validators {

    private Validators() {
    }

    /**
     * Runs the checks in order; the result is the first failure, or valid when all pass.
     */
    @SafeVarargs
    public static <T> LabelFunction<T> allOf(final LabelFunction<T>... validators) {
        return value -> {
            ValidationResult result = ValidationResult.valid();
            for (final LabelFunction<T> validator : validators) {
                result = validator.apply(value);
                if (result.isInvalid()) {
                    break;
                }
            }
            return result;
        };
    }

    /**
     * Runs the checks in order; the result is the first pass, or the last failure when none pass.
     */
    @SafeVarargs
    public static <T> LabelFunction<T> anyOf(final LabelFunction<T>... validators) {
        return value -> {
            ValidationResult result = ValidationResult.invalid();
            for (final LabelFunction<T> validator : validators) {
                result = validator.apply(value);
                if (result.isValid()) {
                    break;
                }
            }
            return result;
        };
    }

    /**
     * Passes only for exactly the given value.
     */
    public static LabelFunction<String> notEqualTo(final String expected) {
        return value -> Objects.equals(value, expected)
                ? ValidationResult.valid()
                : ValidationResult.invalid(UiStrings.translate("validators.not_equal"));
    }

    /**
     * Fails with the supplied message when failing answers true; the value itself is not read.
     */
    public static <T> LabelFunction<T> of(final Supplier<String> message, final BooleanSupplier failing) {
        return value -> failing.getAsBoolean() ? ValidationResult.invalid(message.get()) : ValidationResult.valid();
    }
}
