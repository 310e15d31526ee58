/*
 * Lists the Accept-Language choices offered, each pairing a language code, an optional country
 * code and a display name. getCode builds the header token from the two codes, and toString
 * returns the display name.
 */
package seo.spider.net;

import uk.co.mivotor.util.iso.Iso31661Alpha2CountryCode;
import uk.co.mivotor.util.iso.Iso6391LanguageCode;

/**
 * Accept-Language values, each with a language, an optional country and a display name.
 */
public enum AcceptLanguageValue
{
	/**
	 * The catch-all entry whose display name reads "Custom"; both of its codes are UNSPECIFIED.
	 */
	UNSPECIFIED(Iso6391LanguageCode.UNSPECIFIED, Iso31661Alpha2CountryCode.UNSPECIFIED, "Custom"),
	ARABIC(Iso6391LanguageCode.AR, Iso31661Alpha2CountryCode.UNSPECIFIED, "Arabic"),
	CHINESE(Iso6391LanguageCode.ZH, Iso31661Alpha2CountryCode.UNSPECIFIED, "Chinese"),
	DANISH(Iso6391LanguageCode.DA, Iso31661Alpha2CountryCode.UNSPECIFIED, "Danish"),
	DUTCH(Iso6391LanguageCode.NL, Iso31661Alpha2CountryCode.UNSPECIFIED, "Dutch"),
	ENGLISH(Iso6391LanguageCode.EN, Iso31661Alpha2CountryCode.UNSPECIFIED, "English"),
	/**
	 * The only two entries with a country are the English GB and US ones; every other entry yields
	 * a bare language code.
	 */
	ENGLISH_GB(Iso6391LanguageCode.EN, Iso31661Alpha2CountryCode.GB, "English (GB)"),
	ENGLISH_US(Iso6391LanguageCode.EN, Iso31661Alpha2CountryCode.US, "English (US)"),
	FRENCH(Iso6391LanguageCode.FR, Iso31661Alpha2CountryCode.UNSPECIFIED, "French"),
	GERMAN(Iso6391LanguageCode.DE, Iso31661Alpha2CountryCode.UNSPECIFIED, "German"),
	HEBREW(Iso6391LanguageCode.HE, Iso31661Alpha2CountryCode.UNSPECIFIED, "Hebrew"),
	INDIAN(Iso6391LanguageCode.HI, Iso31661Alpha2CountryCode.UNSPECIFIED, "Indian"),
	IRISH(Iso6391LanguageCode.GA, Iso31661Alpha2CountryCode.UNSPECIFIED, "Irish"),
	ITALIAN(Iso6391LanguageCode.IT, Iso31661Alpha2CountryCode.UNSPECIFIED, "Italian"),
	JAPANESE(Iso6391LanguageCode.JA, Iso31661Alpha2CountryCode.UNSPECIFIED, "Japanese"),
	KOREAN(Iso6391LanguageCode.KO, Iso31661Alpha2CountryCode.UNSPECIFIED, "Korean"),
	POLAND(Iso6391LanguageCode.PL, Iso31661Alpha2CountryCode.UNSPECIFIED, "Poland"),
	PORTUGUESE(Iso6391LanguageCode.PT, Iso31661Alpha2CountryCode.UNSPECIFIED, "Portuguese"),
	ROMANSH(Iso6391LanguageCode.RM, Iso31661Alpha2CountryCode.UNSPECIFIED, "Romansh"),
	RUSSIAN(Iso6391LanguageCode.RU, Iso31661Alpha2CountryCode.UNSPECIFIED, "Russian"),
	SPANISH(Iso6391LanguageCode.ES, Iso31661Alpha2CountryCode.UNSPECIFIED, "Spanish"),
	SWEDISH(Iso6391LanguageCode.SV, Iso31661Alpha2CountryCode.UNSPECIFIED, "Swedish"),
	TURKISH(Iso6391LanguageCode.TR, Iso31661Alpha2CountryCode.UNSPECIFIED, "Turkish");

	/**
	 * These three fields are set only in the constructor and never reassigned.
	 */
	private Iso6391LanguageCode      mLanguageCode;
	private Iso31661Alpha2CountryCode mCountryCode;
	private String mFriendlyName;

	AcceptLanguageValue(final Iso6391LanguageCode languageCode, final Iso31661Alpha2CountryCode countryCode, final String friendlyName)
	{
		this.mLanguageCode = languageCode;
		this.mCountryCode = countryCode;
		this.mFriendlyName = friendlyName;
	}

	/**
	 * Appends the language code as returned, then a hyphen and the lowercased country code. For
	 * example, language "en" with country "GB" gives "en-gb".
	 */
	public String getCode()
	{
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(mLanguageCode.getCode());

		// An UNSPECIFIED country adds nothing, so no trailing hyphen appears.
		if (mCountryCode != Iso31661Alpha2CountryCode.UNSPECIFIED)
		{
			stringBuilder.append("-");
			stringBuilder.append(mCountryCode.getCode().toLowerCase());
		}

		return stringBuilder.toString();
	}

	/**
	 * Returns the display name rather than the constant name, so anything that renders the enum
	 * through toString shows, for example, "English (GB)" instead of ENGLISH_GB.
	 */
	@Override
	public String toString() {
		return mFriendlyName;
	}
}
