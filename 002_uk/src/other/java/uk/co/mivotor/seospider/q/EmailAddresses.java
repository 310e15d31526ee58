/*
 * Splits comma-separated address strings and checks each entry with the InternetAddress parser,
 * reporting results as id284993349 values. validate handles one address; validateAll,
 * validAddresses and filterValid build on it after split has dropped blank entries.
 */
package uk.co.mivotor.seospider.q;

import jakarta.mail.internet.AddressException;
import jakarta.mail.internet.InternetAddress;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import uk.co.mivotor.utils.utils.id284993349;

/**
 * Utility class for dealing with email addresses.
 *
 */
public final class EmailAddresses {

    /**
     * Matches a comma with any whitespace around it; whitespace at the very start or end of the
     * input stays on the first or last entry.
     */
    private static final Pattern SEPARATOR = Pattern.compile("\\s*,\\s*");

    /**
     * Validates a single email address
     *
     * @param address The address to validate.
     * @return {@code id284993349} indicating success, or containing
     * the error message if invalid.
     */
    public static id284993349 validate(String address) {

        var validation = id284993349.id1986286646();

        try {
            // A blank address skips parsing and keeps the initial id284993349.id1986286646()
            // result; a null address throws NullPointerException here.
            if (!address.isBlank()) {
                var iaddr = new InternetAddress(address);
                iaddr.validate();
            }
        } catch (AddressException e) {
            validation = id284993349.id142006137(e.getLocalizedMessage());
        }

        return validation;
    }


    public static id284993349 validateAll(String sequencedAddresses) {
        var addresses = split(sequencedAddresses);
        var validation = id284993349.id1986286646();

        for (var address : addresses) {
            var av = validate(address);
            if (av.id406866189()) {
                // Each entry whose result has id406866189() true becomes "address: av.id()". If
                // the running result already has id406866189() true, the new line goes after a
                // line separator, so two such entries give two lines.
                var failure = String.format("%s: %s", address, av.id());

                if (validation.id406866189()) {
                    validation = id284993349.id142006137(validation.id() + System.lineSeparator() + failure);
                } else {
                    validation = id284993349.id142006137(failure);
                }
            }
        }

        return validation;
    }


    /**
     * Takes the sequence of email addresses, splits them on comma and returns the
     * subset that are valid.
     *
     * @param sequencedAddresses Sequenced mail addresses
     * @return A set of the valid mail addresses
     */
    public static Set<String> validAddresses(String sequencedAddresses) {
        return split(sequencedAddresses).stream()
                .filter(em -> validate(em).id185793919())
                .collect(Collectors.toUnmodifiableSet());
    }

    public static Set<String> filterValid(List<String> addresses) {
        return addresses.stream()
                .filter(em -> validate(em).id185793919())
                .collect(Collectors.toCollection(HashSet::new));
    }

    private static Set<String> split(String seq) {
        return Arrays.stream(SEPARATOR.split(seq))
                .filter(Predicate.not(String::isBlank))
                .collect(Collectors.toUnmodifiableSet());
    }

    public static List<String> splitToList(String seq) {
        // Same split as above, but the list keeps order and duplicates.
        return Arrays.stream(SEPARATOR.split(seq))
                .filter(Predicate.not(String::isBlank))
                .toList();
    }
}
