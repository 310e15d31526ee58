package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.Arrays;

import uk.co.mivotor.util.iso.IsoCountries;
import uk.co.mivotor.util.iso.IsoLanguages;

/**
 * e.g., en-US
 */
public final class LanguageCode extends StructuredDataType
{
    LanguageCode()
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
        // Exactly one hyphen is required: "en" or "zh-Hant-TW" fail. An empty part such as "en-"
        // splits to size 1 and also fails.
        if (parts.size() == 2)
        {
            final String langIso = parts.get(0);
            final String countryIso = parts.get(1);

            // check if both is ISO format
            valid = IsoLanguages.isValid(langIso,
                                         caseSensitive) && IsoCountries.isValid(
                countryIso,
                caseSensitive);
        }

        return valid;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final String describe()
    {
        return "IETF BCP 47 Language Code";
    }
}
