/*
 * Accepts a language tag if it parses to a locale that the runtime lists as available.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.Locale;

import org.apache.commons.lang3.LocaleUtils;

public final class Language extends DataType {

    Language() {
        super("Language");
    }

    @Override
    public boolean validate(final String value, final boolean caseSensitive) {
        // Parsing follows BCP 47 rules. The caseSensitive flag plays no part in either step.
        final Locale locale = Locale.forLanguageTag(value);
        // Checks the parsed locale against the runtime's set of available locales.
        return LocaleUtils.isAvailableLocale(locale);
    }

    @Override
    public String describe() {
        return "BCP-47 language code";
    }

}
