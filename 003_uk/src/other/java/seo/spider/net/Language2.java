/*
 * Lists the content languages that can be chosen, each paired with a language code, an optional
 * country for regional variants and a label for display. localeTag builds a hyphenated tag from
 * the codes, and toString gives the label.
 */
package seo.spider.net;

import uk.co.mivotor.util.iso.Country;
import uk.co.mivotor.util.iso.Language;

/**
 * Enum to define the languages available, also includes country to sort out regional variations.
 *
 */
public enum Language2 {
    // ordered alphabetically by English language name
    UNSPECIFIED(Language.UNSPECIFIED, Country.UNSPECIFIED, "Custom"),
    /**
     * Constants without a country produce a tag made of the language code only.
     */
    ARABIC(Language.AR, Country.UNSPECIFIED, "Arabic"),
    CHINESE(Language.ZH, Country.UNSPECIFIED, "Chinese"),
    DANISH(Language.DA, Country.UNSPECIFIED, "Danish"),
    DUTCH(Language.NL, Country.UNSPECIFIED, "Dutch"),
    ENGLISH(Language.EN, Country.UNSPECIFIED, "English"),
    /**
     * ENGLISH_GB and ENGLISH_US share a language and differ only in their country, so their tags
     * differ only in the suffix.
     */
    ENGLISH_GB(Language.EN, Country.GB, "English (GB)"),
    ENGLISH_US(Language.EN, Country.US, "English (US)"),
    FRENCH(Language.FR, Country.UNSPECIFIED, "French"),
    GERMAN(Language.DE, Country.UNSPECIFIED, "German"),
    HEBREW(Language.HE, Country.UNSPECIFIED, "Hebrew"),
    INDIAN(Language.HI, Country.UNSPECIFIED, "Indian"),
    IRISH(Language.GA, Country.UNSPECIFIED, "Irish"),
    ITALIAN(Language.IT, Country.UNSPECIFIED, "Italian"),
    JAPANESE(Language.JA, Country.UNSPECIFIED, "Japanese"),
    KOREAN(Language.KO, Country.UNSPECIFIED, "Korean"),
    POLAND(Language.PL, Country.UNSPECIFIED, "Poland"),
    PORTUGUESE(Language.PT, Country.UNSPECIFIED, "Portuguese"),
    ROMANSH(Language.RM, Country.UNSPECIFIED, "Romansh"),
    RUSSIAN(Language.RU, Country.UNSPECIFIED, "Russian"),
    SPANISH(Language.ES, Country.UNSPECIFIED, "Spanish"),
    SWEDISH(Language.SV, Country.UNSPECIFIED, "Swedish"),
    TURKISH(Language.TR, Country.UNSPECIFIED, "Turkish");


    private Language language;
    private Country country;
    /**
     * The text that toString returns, not used in tags.
     */
    private String displayName;


    Language2(Language language, Country country, String displayName) {
        this.language = language;
        this.country = country;
        this.displayName = displayName;
    }

    /**
     * @return the language code, followed by "-" and the lower-cased country code if a country is set
     */
    public final String localeTag() {
        StringBuilder builder = new StringBuilder();
        builder.append(language.getCode());
        // UNSPECIFIED country means no suffix, so ENGLISH gives only EN's code, while ENGLISH_GB
        // adds a hyphen and GB's code in lower case.
        if (country != Country.UNSPECIFIED) {
            builder.append("-");
            builder.append(country.getCode().toLowerCase());
        }
        return builder.toString();
    }

    @Override
    public final String toString() {
        // Returns the display label rather than the constant name, so string concatenation and
        // anything else that calls toString shows "English (GB)", not ENGLISH_GB.
        return displayName;
    }

}
