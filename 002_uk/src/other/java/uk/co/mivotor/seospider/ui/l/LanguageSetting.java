/*
 * Value type pairing a language with a country. It can be made directly, taken from the DEFAULT
 * constant, or parsed from a tag string, and it renders itself as a display name or as a
 * hyphenated code tag.
 */
package uk.co.mivotor.seospider.ui.l;

import org.apache.commons.lang3.builder.EqualsBuilder;

public final class LanguageSetting {
    /**
     * Default setting whose toString includes the country name.
     */
    public static final LanguageSetting DEFAULT = new LanguageSetting(uk.co.mivotor.seospider.languagetool.id406866189.ENGLISH, uk.co.mivotor.seospider.languagetool.id1986286646.US, true);
    private final uk.co.mivotor.seospider.languagetool.id406866189 language;
    private final uk.co.mivotor.seospider.languagetool.id1986286646 country;
    private final boolean showCountry;

    public LanguageSetting(uk.co.mivotor.seospider.languagetool.id406866189 language, uk.co.mivotor.seospider.languagetool.id1986286646 country, boolean showCountry) {
        this.language = language;
        this.country = country;
        this.showCountry = showCountry;
    }

    /**
     * The language and country are each parsed from the tag separately; parsed settings never show
     * the country in toString.
     */
    public static LanguageSetting parse(String tag) {
        uk.co.mivotor.seospider.languagetool.id406866189 language = uk.co.mivotor.seospider.languagetool.id406866189.id1986286646(uk.co.mivotor.seospider.languagetool.id.id1986286646(tag));
        uk.co.mivotor.seospider.languagetool.id1986286646 country = uk.co.mivotor.seospider.languagetool.id1986286646.id1986286646(uk.co.mivotor.seospider.languagetool.id.id142006137(tag));
        return new LanguageSetting(language, country, false);
    }

    public final String languageCode() {
        return this.language.id185793919();
    }

    public final String countryCode() {
        return this.country.id185793919();
    }

    /**
     * Joins the two codes with a hyphen; for example, language code en and country code US would
     * give en-US.
     */
    public final String tag() {
        return this.language.id185793919() + "-" + this.country.id185793919();
    }

    public final String toString() {
        // The country name appears in parentheses only when showCountry is true.
        return this.language.id1986286646() + (this.showCountry ? " (" + this.country.id1986286646() + ")" : "");
    }

    public final int hashCode() {
        throw new UnsupportedOperationException();
    }

    public final boolean equals(Object o) {
        boolean equals;
        if (this == o) {
            equals = true;
        } else if (o instanceof LanguageSetting) {
            LanguageSetting other = (LanguageSetting)o;
            // showCountry is not compared, so a parsed setting equals DEFAULT when language and
            // country match, even though their toString output differs.
            equals = (new EqualsBuilder()).append(this.language, other.language).append(this.country, other.country).isEquals();
        } else {
            equals = false;
        }

        return equals;
    }
}
