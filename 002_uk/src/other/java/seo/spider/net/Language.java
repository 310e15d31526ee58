/*
 * Lists the languages offered for the Accept-Language header. Each holds a language code, a
 * country code that may be unspecified, and a display label. toTag builds the header value from
 * the two codes, while toString returns the label, so a constant's text form is its label and not
 * its name.
 */
package seo.spider.net;

import uk.co.mivotor.util.iso.id142006137;
import uk.co.mivotor.util.iso.id1986286646;

public enum Language {
    UNSPECIFIED(id142006137.UNSPECIFIED, id1986286646.UNSPECIFIED, "Custom"),
    ARABIC(id142006137.AR, id1986286646.UNSPECIFIED, "Arabic"),
    CHINESE(id142006137.ZH, id1986286646.UNSPECIFIED, "Chinese"),
    DANISH(id142006137.DA, id1986286646.UNSPECIFIED, "Danish"),
    DUTCH(id142006137.NL, id1986286646.UNSPECIFIED, "Dutch"),
    ENGLISH(id142006137.EN, id1986286646.UNSPECIFIED, "English"),
    /**
     * ENGLISH_GB and ENGLISH_US are the only constants with a country code; every other constant
     * gives a tag that is just the language part.
     */
    ENGLISH_GB(id142006137.EN, id1986286646.GB, "English (GB)"),
    ENGLISH_US(id142006137.EN, id1986286646.US, "English (US)"),
    FRENCH(id142006137.FR, id1986286646.UNSPECIFIED, "French"),
    GERMAN(id142006137.DE, id1986286646.UNSPECIFIED, "German"),
    HEBREW(id142006137.HE, id1986286646.UNSPECIFIED, "Hebrew"),
    INDIAN(id142006137.HI, id1986286646.UNSPECIFIED, "Indian"),
    IRISH(id142006137.GA, id1986286646.UNSPECIFIED, "Irish"),
    ITALIAN(id142006137.IT, id1986286646.UNSPECIFIED, "Italian"),
    JAPANESE(id142006137.JA, id1986286646.UNSPECIFIED, "Japanese"),
    KOREAN(id142006137.KO, id1986286646.UNSPECIFIED, "Korean"),
    POLAND(id142006137.PL, id1986286646.UNSPECIFIED, "Poland"),
    PORTUGUESE(id142006137.PT, id1986286646.UNSPECIFIED, "Portuguese"),
    ROMANSH(id142006137.RM, id1986286646.UNSPECIFIED, "Romansh"),
    RUSSIAN(id142006137.RU, id1986286646.UNSPECIFIED, "Russian"),
    SPANISH(id142006137.ES, id1986286646.UNSPECIFIED, "Spanish"),
    SWEDISH(id142006137.SV, id1986286646.UNSPECIFIED, "Swedish"),
    TURKISH(id142006137.TR, id1986286646.UNSPECIFIED, "Turkish");
    private id142006137 languageCode;
    private id1986286646 countryCode;
    private String label;

    Language(final id142006137 languageCode,
             final id1986286646 countryCode,
             final String label) {
        this.languageCode = languageCode;
        this.countryCode = countryCode;
        this.label = label;
    }

    public final String toTag() {
        final var tag = new StringBuilder();
        // The language part is appended exactly as returned, with no change of case.
        tag.append(languageCode.id1986286646());
        // Enum constants are singletons, so an identity check is enough; with an unspecified
        // country, no hyphen or country part is added.
        if (countryCode != id1986286646.UNSPECIFIED) {
            tag.append("-");
            // The country part is lower-cased, so ENGLISH_US gives the language part, a hyphen and
            // the US code in lower case.
            tag.append(countryCode.id1986286646().toLowerCase());
        }
        return tag.toString();
    }

    @Override
    public final String toString() {
        // Returns the display label, for example "English (GB)", rather than the constant name.
        return label;
    }
}
