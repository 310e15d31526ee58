/*
 * Enumerates the languages offered as Accept-Language values, each pairing an ISO language code
 * with an optional country and a label for display. toLocaleTag builds the header value from the
 * language code, adding a hyphen and the lower-cased country code when a country is set, while
 * toString returns the label so lists show readable names and name() stays the constant
 * identifier.
 */
package seo.spider.net;

import java.util.Locale;

import uk.co.mivotor.util.iso.CountryCode;
import uk.co.mivotor.util.iso.IsoLanguageCodes;

public enum Language2
{
	/**
	 * The catch-all entry is shown to users as "Custom" rather than as a language name.
	 */
	UNSPECIFIED(IsoLanguageCodes.UNSPECIFIED, CountryCode.UNSPECIFIED, "Custom"),
	ARABIC(IsoLanguageCodes.AR, CountryCode.UNSPECIFIED, "Arabic"),
	CHINESE(IsoLanguageCodes.ZH, CountryCode.UNSPECIFIED, "Chinese"),
	DANISH(IsoLanguageCodes.DA, CountryCode.UNSPECIFIED, "Danish"),
	DUTCH(IsoLanguageCodes.NL, CountryCode.UNSPECIFIED, "Dutch"),
	ENGLISH(IsoLanguageCodes.EN, CountryCode.UNSPECIFIED, "English"),
	ENGLISH_GB(IsoLanguageCodes.EN, CountryCode.GB, "English (GB)"),
	ENGLISH_US(IsoLanguageCodes.EN, CountryCode.US, "English (US)"),
	FRENCH(IsoLanguageCodes.FR, CountryCode.UNSPECIFIED, "French"),
	GERMAN(IsoLanguageCodes.DE, CountryCode.UNSPECIFIED, "German"),
	HEBREW(IsoLanguageCodes.HE, CountryCode.UNSPECIFIED, "Hebrew"),
	INDIAN(IsoLanguageCodes.HI, CountryCode.UNSPECIFIED, "Indian"),
	IRISH(IsoLanguageCodes.GA, CountryCode.UNSPECIFIED, "Irish"),
	ITALIAN(IsoLanguageCodes.IT, CountryCode.UNSPECIFIED, "Italian"),
	JAPANESE(IsoLanguageCodes.JA, CountryCode.UNSPECIFIED, "Japanese"),
	KOREAN(IsoLanguageCodes.KO, CountryCode.UNSPECIFIED, "Korean"),
	POLAND(IsoLanguageCodes.PL, CountryCode.UNSPECIFIED, "Poland"),
	PORTUGUESE(IsoLanguageCodes.PT, CountryCode.UNSPECIFIED, "Portuguese"),
	ROMANSH(IsoLanguageCodes.RM, CountryCode.UNSPECIFIED, "Romansh"),
	RUSSIAN(IsoLanguageCodes.RU, CountryCode.UNSPECIFIED, "Russian"),
	SPANISH(IsoLanguageCodes.ES, CountryCode.UNSPECIFIED, "Spanish"),
	SWEDISH(IsoLanguageCodes.SV, CountryCode.UNSPECIFIED, "Swedish"),
	TURKISH(IsoLanguageCodes.TR, CountryCode.UNSPECIFIED, "Turkish");

	/**
	 * Fields are set once in the constructor and only read afterwards.
	 */
	private IsoLanguageCodes isoLanguage;
	private CountryCode isoCountry;
	private String displayName;

	Language2(IsoLanguageCodes isoLanguage, CountryCode isoCountry, String displayName)
	{
		this.isoLanguage = isoLanguage;
		this.isoCountry = isoCountry;
		this.displayName = displayName;
	}

	/**
	 * ENGLISH_GB yields EN's code, a hyphen, then GB's code lower-cased; ENGLISH yields EN's code
	 * alone.
	 */
	public final String toLocaleTag()
	{
		final var locale = new StringBuilder();
		locale.append(isoLanguage.getCode());

		// Only ENGLISH_GB and ENGLISH_US set a country, so every other constant produces a bare
		// language code.
		if(isoCountry != CountryCode.UNSPECIFIED)
		{
			locale.append("-");
			// Locale.ROOT keeps lower-casing independent of the machine's default locale, whose
			// case rules can differ.
			locale.append(isoCountry.getCode().toLowerCase(Locale.ROOT));
		}

		return locale.toString();
	}

	@Override
	public final String toString()
	{
		return displayName;
	}
}
