package uk.co.mivotor.seospider.data;

import java.util.Locale;

// @formatter:off
/**
 * Class which stores a parsed BCP-47 tag, although it discards any exceptional part.
 */
public record LanguageTag(String language, String script, String region)
// @formatter:on
{
	public LanguageTag(final String language, final String script, final String region)
	{
		// All parts are lowercased with the root locale so comparisons ignore case. A null part
		// throws here.
		this.language = language.toLowerCase(Locale.ROOT);
		this.script = script.toLowerCase(Locale.ROOT);
		this.region = region.toLowerCase(Locale.ROOT);
	}

	/**
	 * Parses input string to language
	 *
	 * @param pTag tag
	 *
	 * @return LanguageTag
	 */
	public static LanguageTag parse(final String pTag)
	{
		String language;
		String script = "";
		String region = "";

		// For example, "en-Latn-GB" gives language en, script latn and region gb. "en-GB" gives
		// region gb, and "zh-Hant" gives script hant with no region.
		final String[] tokens = pTag.trim().split("-");

		language = tokens[0];

		// assume script is 2nd
		// assume region is either 2nd or 3rd
		if (
			tokens.length >= 2 && //
				tokens[1].length() == 4)
		{
			script = tokens[1];
		}

		// A four-character second token is treated as a script and never as a region. With four or
		// more tokens the region stays empty.
		if (
			tokens.length == 2 && //
				tokens[1].length() != 4)
		{
			region = tokens[1];
		}
		else if (tokens.length == 3)
		{
			region = tokens[2];
		}

		return new LanguageTag(language, script, region);
	}

	/**
	 * @param pLanguageTag tag
	 *
	 * @return true if the tags are matches
	 */
	public final boolean matches(final LanguageTag pLanguageTag)
	{
		return language.equals(pLanguageTag.language) && //
			matchesPart(script, pLanguageTag.script) && //
			matchesPart(region, pLanguageTag.region);
	}

	private static boolean matchesPart(final String pPart, final String pOther)
	{
		// An empty part on either side acts as a wildcard, so "en" matches "en-GB", but "en-GB"
		// does not match "en-US".
		if (pPart.isEmpty() || pOther.isEmpty() || pPart.equals(pOther))
		{
			return true;
		}

		return false;
	}
}
