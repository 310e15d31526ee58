package uk.co.mivotor.seospider.email;

import jakarta.mail.internet.AddressException;
import jakarta.mail.internet.InternetAddress;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Validation and utility class/methods for dealing with batches of email addresses.
 */
public final class EmailAddresses {

    private static final Pattern separatorPattern = Pattern.compile("\\s*,\\s*");

    /**
     * Validate a single email address.
     */
    public static ValidationResult validateAddress(final String address) {
        // A blank address counts as valid, so empty input never produces an error.
        ValidationResult result = ValidationResult.valid();
        try {
            // Throws NullPointerException on null input; callers must pass a string.
            if (!address.isBlank()) {
                InternetAddress internetAddress = new InternetAddress(address);
                internetAddress.validate();
            }
        } catch (AddressException ex) {
            result = ValidationResult.invalid(ex.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Splits and validates a batch of email addresses, and returns a {@link ValidationResult}.
     *
     * @param addresses comma separated string of email addresses
     * @return validation result
     */
    public static ValidationResult validateAddresses(final String addresses) {
        // Splitting into a set validates duplicates once and reports errors in no fixed order.
        Set<String> addressesSet = splitAddresses(addresses);

        ValidationResult acc = ValidationResult.valid();
        for (String address : addressesSet) {
            ValidationResult result = validateAddress(address);
            if (result.isInvalid()) {
                // Errors are joined one per line, each prefixed with the offending address.
                var message = String.format("%s: %s", address, result.getMessage());
                if (acc.isInvalid()) {
                    acc = ValidationResult.invalid(acc.getMessage() + System.lineSeparator() + message);
                } else {
                    acc = ValidationResult.invalid(message);
                }
            }
        }

        return acc;
    }

    /**
     * Parses string containing multiple email addresses separated by commas and returns a set
     * containing only the valid addresses. Duplicates are removed and whitespace around separators trimmed.
     *
     * @param addresses comma separated string of email addresses
     * @return set of valid email addresses
     */
    public static Set<String> parseValidAddresses(final String addresses) {
        return splitAddresses(addresses).stream()
                .filter(address -> EmailAddresses.validateAddress(address).isValid())
                .collect(Collectors.toUnmodifiableSet());
    }

    public static Set<String> filterValidAddresses(final List<String> addresses) {
        return addresses.stream()
                .filter(address -> EmailAddresses.validateAddress(address).isValid())
                .collect(Collectors.toCollection(HashSet::new));
    }

    private static Set<String> splitAddresses(final String addresses) {
        return Arrays.stream(separatorPattern.split(addresses))
                .filter(Predicate.not(String::isBlank))
                .collect(Collectors.toUnmodifiableSet());
    }

    /**
     * Splits string containing multiple email addresses separated by commas into a list.
     *
     * @param addresses comma separated string of email addresses
     * @return list of email addresses
     */
    public static List<String> splitAddressList(final String addresses) {
        // Keeps order and duplicates, unlike splitAddresses.
        return Arrays.stream(separatorPattern.split(addresses))
                .filter(Predicate.not(String::isBlank))
                .toList();
    }
}
