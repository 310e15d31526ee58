/*
 * Rejects a date or date-time that parses under the inherited formatters but carries no time zone.
 * lacksZone does the parse and the zone query for each formatter in turn.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQueries;

/**
 * Validator for Date types that have a timezone if they include a time.
 *
 */
final class DateWithTimezoneValidator extends DateValidator {

    DateWithTimezoneValidator() {
        super("DateWithTimezone");
    }

    @Override
    public boolean validate(String value, boolean caseSensitive) {
        // The value fails only when one of the two formatters parses it and finds no zone. Text
        // that neither formatter parses is not rejected by this check.
        return !(lacksZone(value, dateTimeFormatter()) || lacksZone(value, dateFormatter()));
    }

    @Override
    public String getSchemaUrl() {
        return "http://schema.org/Date";
    }

    @Override
    public String getHint() {
        return "and should include a timezone when a time is given";
    }

    /**
     * Returns false when parsing throws, so a parse failure counts as not lacking a zone.
     * TemporalQueries.zone() yields null when the parsed fields hold neither a zone ID nor an
     * offset.
     */
    private static boolean lacksZone(CharSequence value, DateTimeFormatter formatter) {
        boolean zoneMissing = false;
        try {
            TemporalAccessor parsed = formatter.parse(value);
            zoneMissing = parsed.query(TemporalQueries.zone()) == null;
        } catch (DateTimeParseException ignored) {
        }
        return zoneMissing;
    }
}
