package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * Validator for DateTime types with the extra requirement of being in the future like ISO-8601.
 *
 */
final class FutureDateTimeValidator extends DateValidator {

    FutureDateTimeValidator() {
        super("FutureDateTime");
    }

    /**
     * Each check swallows parse failures, so the first format that parses and lies in the future
     * wins; a value that parses but is in the past falls through and, if no other format accepts
     * it, gives false.
     */
    @Override
    public boolean validate(String value, boolean caseSensitive) {
        // see if the value is future datetime
        return isFutureDateTime(value, dateTimeFormatter()) ||
                // see if the value is future datetime
                isFutureDateTime(value, dateFormatter()) ||
                // see if the value is a future date
                isFutureDate(value, DateTimeFormatter.ISO_DATE) ||
                // see if the value is a future basic date
                isFutureDate(value, DateTimeFormatter.BASIC_ISO_DATE);
    }

    @Override
    public String getSchemaUrl() {
        return "http://schema.org/DateTime";
    }

    @Override
    public String getHint() {
        return "and must not be in the past";
    }

    /**
     * Compares against the local clock at call time, so a value a few seconds ahead can pass now
     * and fail later. Formatters whose result has no time part throw here and count as not future.
     */
    private static boolean isFutureDateTime(CharSequence value, DateTimeFormatter formatter) {
        boolean validDate = false;
        try {
            LocalDateTime date = LocalDateTime.parse(value, formatter);
            validDate = date.isAfter(LocalDateTime.now());
        } catch (DateTimeParseException ignored) {
        }
        return validDate;
    }

    private static boolean isFutureDate(CharSequence value, DateTimeFormatter formatter) {
        boolean validDate = false;
        try {
            LocalDate date = LocalDate.parse(value, formatter);
            // A date equal to today is not after today, so it is rejected.
            validDate = date.isAfter(LocalDate.now());
        } catch (DateTimeParseException ignored) {
        }
        return validDate;
    }
}
