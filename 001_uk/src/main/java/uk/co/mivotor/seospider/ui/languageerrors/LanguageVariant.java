/*
 * Pairs a language with a country, plus a flag for whether the country appears in the display
 * name. Equality and hash code use only language and country. A parsed variant therefore equals
 * DEFAULT when both match, even though their showCountry flags differ.
 */
package uk.co.mivotor.seospider.ui.languageerrors;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.languagetool.Country;
import uk.co.mivotor.seospider.languagetool.Language2;
import uk.co.mivotor.seospider.languagetool.LocaleTags;

public final class LanguageVariant {

	public static final LanguageVariant DEFAULT = new LanguageVariant(Language2.ENGLISH, Country.US, true);

	public LanguageVariant(Language2 language, Country country, boolean showCountry) {
		this.language = language;
		this.country = country;
		this.showCountry = showCountry;
	}

	public static LanguageVariant parse(String tag) {
		Language2 lang = Language2.fromLocale(tag);
		Country country = Country.forCode(LocaleTags.regionOf(tag));
		// Parsed variants never show the country in toString.
		return new LanguageVariant(lang, country, false);
	}

	public final String getLanguageCode() {
		return language.getCode();
	}

	public final String getCountryCode() {
		return country.getCode();
	}

	/**
	 * Joins the two codes with a hyphen; for example, codes en and GB give en-GB.
	 */
	public final String getTag() {
		return language.getCode() + "-" + country.getCode();
	}

	@Override
	public final String toString() {
		// With showCountry set, the country name is added in brackets after the language name.
		return language.getLocalizedName() + (showCountry ? " (" + country.getLocalizedName() + ")" : "");
	}

	@Override
	public final int hashCode() {
		// The same fields as equals, so an instance can be put in a hash set or used as a map key.
		return new HashCodeBuilder().append(language).append(country).toHashCode();
	}

	@Override
	public final boolean equals(Object o) {
		boolean equal;
		if (this == o) {
			equal = true;
		} else if (o instanceof LanguageVariant) {
			LanguageVariant other = (LanguageVariant) o;
			equal = new EqualsBuilder().append(language, other.language).append(country, other.country).isEquals();
		} else {
			equal = false;
		}
		return equal;
	}

	private final Language2 language;

	private final Country country;

	private final boolean showCountry;

}
