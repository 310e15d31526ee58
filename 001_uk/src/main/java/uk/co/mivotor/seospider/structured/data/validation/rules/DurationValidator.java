/*
 * Accepts values that the javax.xml DatatypeFactory can parse as an XML Schema duration, such as
 * PT1H30M.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.Locale;

import javax.xml.datatype.DatatypeFactory;

/**
 * Validator for Duration.
 *
 */
final class DurationValidator extends Rule2 {

    DurationValidator() {
        super("Duration");
    }

    @Override
    public boolean validate(String value, boolean caseSensitive) {
        boolean isDuration = false;
        try {
            // Upper-casing lets "pt1h30m" pass in case-insensitive mode. Any exception, whether
            // from creating the factory or from parsing, leaves the result false.
            value = caseSensitive ? value : value.toUpperCase(Locale.ROOT);
            DatatypeFactory.newInstance().newDuration(value);
            isDuration = true;
        } catch (Exception ignored) {
        }
        return isDuration;
    }
}
