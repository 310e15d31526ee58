/*
 * Immutable pairing of a spelling language and a country code, plus a flag that only affects
 * toString. parse builds a variant from a combined code with the country hidden, and getCode joins
 * the two codes with a hyphen. equals and hashCode compare language and country only, so a parsed
 * variant equals DEFAULT when both parts match, even though their display strings differ.
 */
package uk.co.mivotor.seospider.ui.spelling;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.languagetool.CountryCode;
import uk.co.mivotor.seospider.languagetool.LanguageCodes;
import uk.co.mivotor.seospider.languagetool.SpellingLanguage;

public final class LanguageVariant {

    /**
     * Its showCountry is true, so toString includes the country name.
     */
    public static final LanguageVariant DEFAULT = new LanguageVariant(SpellingLanguage.ENGLISH, CountryCode.US, true);

    private final SpellingLanguage language;
    private final CountryCode country;
    private final boolean showCountry;

    public LanguageVariant(SpellingLanguage language, CountryCode country, boolean showCountry) {
        this.language = language;
        this.country = country;
        this.showCountry = showCountry;
    }

    /**
     * Uses LanguageCodes to split the code into its language and country parts, then looks each
     * part up; the result never shows the country in toString.
     */
    public static LanguageVariant parse(final String code) {
        SpellingLanguage language = SpellingLanguage.find(LanguageCodes.getLanguagePart(code));
        CountryCode country = CountryCode.fromCode(LanguageCodes.getCountryPart(code));

        return new LanguageVariant(language, country, false);
    }

    public String getLanguageCode() {
        return language.getCode();
    }

    public String getCountryCode() {
        return country.getCode();
    }

    /**
     * Format is the language code, a hyphen, then the country code.
     */
    public String getCode() {
        return language.getCode() + "-" + country.getCode();
    }

    @Override
    public String toString() {
        // The country's display name is appended in parentheses only when showCountry is set.
        return language.getDisplayName() + (showCountry ? " (" + country.getDisplayName() + ")" : "");
    }

    @Override
    public int hashCode() {
        // Based on the same fields as equals, so instances can be used as keys in hash-based collections.
        return new HashCodeBuilder()
                .append(language)
                .append(country)
                .toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof LanguageVariant)) {
            return false;
        } else {
            LanguageVariant variant = (LanguageVariant) other;

            return new EqualsBuilder()
                    .append(this.language, variant.language)
                    .append(this.country, variant.country)
                    .isEquals();
        }
    }


}
