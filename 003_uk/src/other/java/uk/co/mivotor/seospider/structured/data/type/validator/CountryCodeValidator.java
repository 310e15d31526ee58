package uk.co.mivotor.seospider.structured.data.type.validator;

import java.util.stream.Stream;

public final class CountryCodeValidator extends SchemaTerm {

    CountryCodeValidator() {
        super("CountryCode");
    }

    // Accepts one or more codes separated by whitespace or commas; every code must be valid.
    @Override
    public final boolean matches2(String value, boolean isCaseSensitive) {
        // An input made only of separators leaves an empty token after the split, and that token
        // must pass the country check too.
        return Stream.of(value.split("[\\s,]+"))
                .map(String::strip)
                .allMatch(country -> uk.co.mivotor.util.iso.CountryCodes.isValid(country, isCaseSensitive));
    }

    @Override
    public final String toUrl() {
        return "ISO 3166-1 alpha-2 code";
    }

}
