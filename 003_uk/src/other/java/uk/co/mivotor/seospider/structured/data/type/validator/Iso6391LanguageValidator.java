/*
 * Accepts a language code when LanguageCodes.isValid approves it, passing the case flag through.
 */
package uk.co.mivotor.seospider.structured.data.type.validator;

public final class Iso6391LanguageValidator extends SchemaTerm {

    Iso6391LanguageValidator() {
        super("Iso6391Language");
    }

    @Override
    public final boolean matches2(String value, boolean isCaseSensitive) {
        return uk.co.mivotor.util.iso.LanguageCodes.isValid(value, isCaseSensitive);
    }

    /**
     * Returns a description of the expected format for display.
     */
    @Override
    public final String toUrl() {
        return "ISO 639-1 alpha-2 code";
    }

}
