package uk.co.mivotor.utils.validation;

import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Checks of a text value, each giving a {@link ValidationResult}, and ways to join them.
 */
public final class Validators {

    /** Characters that no file or folder name may hold. */
    private static final List<Character> INVALID_FILE_CHARS = List.of('<', '>', '|', '?', '*');

    private Validators() {
    }

    /**
     * Runs the checks in order; the result is the first failure, or valid when all pass.
     */
    @SafeVarargs
    public static Function<String, ValidationResult> all(final Function<String, ValidationResult>... validators) {
        return value -> {
            for (final Function<String, ValidationResult> validator : validators) {
                final ValidationResult result = validator.apply(value);
                if (result.isInvalid()) {
                    return result;
                }
            }
            return ValidationResult.valid();
        };
    }

    /**
     * Runs second only when first passes, so second may rely on what first checked.
     */
    public static Function<String, ValidationResult> andThen(final Function<String, ValidationResult> first,
                                                             final Function<String, ValidationResult> second) {
        return value -> {
            final ValidationResult result = first.apply(value);
            return result.isInvalid() ? result : second.apply(value);
        };
    }

    public static Function<String, ValidationResult> notNull() {
        return value -> check(value != null, "validators.required");
    }

    public static Function<String, ValidationResult> notBlank() {
        return value -> check(StringUtils.isNotBlank(value), "validators.required");
    }

    public static Function<String, ValidationResult> noWhitespace() {
        return value -> check(!StringUtils.containsWhitespace(value), "validators.no_whitespace");
    }

    /**
     * Fails when the value holds any of the characters; the message lists them separated by spaces.
     */
    public static Function<String, ValidationResult> excludingChars(final List<Character> chars) {
        return value -> chars.stream().anyMatch(c -> value.indexOf(c) >= 0)
                ? ValidationResult.invalid(UiStrings.translate("validators.invalid_characters", StringUtils.join(chars, ' ')))
                : ValidationResult.valid();
    }

    /**
     * Fails when the value holds a character that no file or folder name may hold.
     */
    public static Function<String, ValidationResult> validFileChars() {
        return excludingChars(INVALID_FILE_CHARS);
    }

    public static Function<String, ValidationResult> notInList(final List<String> existing) {
        return value -> check(!existing.contains(value), "validators.already_exists");
    }

    public static Function<String, ValidationResult> notInListIgnoreCase(final List<String> existing) {
        return value -> check(existing.stream().noneMatch(value::equalsIgnoreCase), "validators.already_exists");
    }

    /**
     * Fails, case ignored, when the value does not end with the suffix.
     */
    public static Function<String, ValidationResult> endsWith(final String suffix) {
        return value -> value.toLowerCase(Locale.ROOT).endsWith(suffix.toLowerCase(Locale.ROOT))
                ? ValidationResult.valid()
                : ValidationResult.invalid(UiStrings.translate("validators.ends_with", suffix));
    }

    /**
     * Fails with the supplied message when failing answers true; the value itself is not read.
     */
    public static Function<String, ValidationResult> require(final Supplier<String> message, final BooleanSupplier failing) {
        return value -> failing.getAsBoolean() ? ValidationResult.invalid(message.get()) : ValidationResult.valid();
    }

    private static ValidationResult check(final boolean passed, final String messageKey) {
        return passed ? ValidationResult.valid() : ValidationResult.invalid(UiStrings.translate(messageKey));
    }
}
