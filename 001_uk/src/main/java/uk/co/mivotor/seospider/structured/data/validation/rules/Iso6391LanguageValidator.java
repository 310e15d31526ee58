/*
 * Delegates to IsoLanguageCodes.matchesCode, passing the case flag through, and gives the ISO
 * 639-1 alpha-2 label as its schema reference.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import uk.co.mivotor.util.iso.IsoLanguageCodes;

/**
 * Validator for ISO 639-1 codes.
 *
 */
public final class Iso6391LanguageValidator extends Rule2 {

    Iso6391LanguageValidator() {
        super("Iso6391Language");
    }

    @Override
    public boolean validate(String value, boolean caseSensitive) {
        return IsoLanguageCodes.matchesCode(value, caseSensitive);
    }

    @Override
    public String getSchemaUrl() {
        return "ISO 639-1 alpha-2 code";
    }
}
