/*
 * Accepts a two-part language tag. The value is split on hyphens and passes only when there are
 * exactly two parts, the first known to IsoLanguageCodes and the second to CountryCode, with the
 * case flag passed to each.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import uk.co.mivotor.seospider.structured.data.validation.rules.Rule2;

import java.util.Arrays;

import uk.co.mivotor.util.iso.CountryCode;
import uk.co.mivotor.util.iso.IsoLanguageCodes;

/**
 * e.g., en-US
 */
public final class LanguageCode extends Rule2
{
    public LanguageCode()
    {
        super("LanguageCode");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        // split in two parts
        final var parts = Arrays.stream(value.split("-"))
                                .toList();

        boolean valid = false;
        // en-US gives two parts and is checked, while en or zh-Hant-TW gives one or three parts
        // and fails. Because split drops trailing empty strings, en- also yields one part.
        if (parts.size() == 2)
        {
            final String langIso = parts.get(0);
            final String countryIso = parts.get(1);

            // check if both is ISO format
            valid = IsoLanguageCodes.matchesCode(langIso,
                                         caseSensitive) && CountryCode.matchesCode(
                countryIso,
                caseSensitive);
        }

        return valid;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final String getSchemaUrl()
    {
        // Returns a description of the format rather than an address, as the result of
        // getSchemaUrl.
        return "IETF BCP 47 Language Code";
    }
}
