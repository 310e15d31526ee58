/*
 * Splits a value on runs of commas and whitespace and requires every piece to be a code that
 * CountryCode.matchesCode accepts.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.stream.Stream;

import uk.co.mivotor.util.iso.CountryCode;

/**
 * Validator for CountryCode types; can be more than one separated by commas.
 *
 */
public final class CountryCodeValidator extends Rule2 {

    CountryCodeValidator() {
        super("CountryCode");
    }

    @Override
    public boolean validate(String value, boolean caseSensitive) {
        // For "GB, US" the split gives GB and US, and both must match; one unknown code fails the
        // whole value.
        return Stream.of(value.split("[\\s,]+")).map(String::strip)
                .allMatch(code -> CountryCode.matchesCode(code, caseSensitive));
    }

    @Override
    public String getSchemaUrl() {
        return "ISO 3166-1 alpha-2 code";
    }
}
