/*
 * Accepts a language tag when it parses to a locale that the running JVM lists as available.
 */
package uk.co.mivotor.seospider.structured.data.type.validator;

import uk.co.mivotor.seospider.structured.data.validation.rules.Rule2;

import java.util.Locale;

import org.apache.commons.lang3.LocaleUtils;

public final class LanguageTagValidator extends Rule2 {

    public LanguageTagValidator() {
        super("Language");
    }

    @Override
    public final boolean validate(String value, boolean isCaseSensitive) {
        // forLanguageTag does not throw on bad input; "en-GB" yields English (United Kingdom), and
        // availability then decides the result. The parser normalises case, so the flag is not
        // used.
        final Locale locale = Locale.forLanguageTag(value);
        return LocaleUtils.isAvailableLocale(locale);
    }

    @Override
    public final String getSchemaUrl() {
        return "BCP-47 language code";
    }

}
