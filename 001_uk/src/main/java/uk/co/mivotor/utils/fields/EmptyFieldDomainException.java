package uk.co.mivotor.utils.fields;

/**
 * Thrown when a domain is built with no field series.
 */
final class EmptyFieldDomainException
        extends IllegalArgumentException {
    EmptyFieldDomainException() {
        // The message names the rule that at least one series is required.
        super("Field domain must have at least one field series.");
    }
}
