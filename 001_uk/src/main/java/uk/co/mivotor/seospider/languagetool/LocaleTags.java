package uk.co.mivotor.seospider.languagetool;

import java.util.Locale;

/**
 * Helper for mapping the language tag from HTML to a tag that can be used by languagetool.
*/
public final class LocaleTags
{
	/**
	 * Validates the locale from the HTML and maps it to a tag known for its language. The languagetool tag is used
	 * if the tag cannot be mapped from the provided HTML tag.
	 * @return The new tag that can be used by languagetool
	 */
	public static String resolveLanguage(String htmlTag, String languageToolTag) {
		String result = languageToolTag;

		// The configured tag is reduced to its language part, to be compared with the language
		// found in the HTML.
		Language2 defaultLang = Language2.fromLocale(languageOf(languageToolTag));

		if (htmlTag != null && !htmlTag.isBlank()) {
			Language2 language = Language2.fromLocale(languageOf(htmlTag));
			LanguageCatalog languageCatalog;
			if (language != Language2.UNDEF && (languageCatalog=LanguageCatalog.forLanguage(language)) != LanguageCatalog.UNDEF) {
				// We have known language, now find if there is a known country for the language
				Country country = Country.forCode(regionOf(htmlTag));
				// "en-GB" is kept as language plus region only when that region is listed for the
				// language.
				if (country != Country.UNDEF && languageCatalog.getCountries().contains(country)) {
					// Known country for the language, use the language and country from the HTML
					result = String.join("-", language.getCode(), country.getCode());
				}
				else if (language != defaultLang) {
					// The HTML language differs from the configured one, use the default tag for the HTML language
					result = languageCatalog.getDefaultTag();
				}
			}
		}

		return result;
	}

	static String languageOf(String l) {
		String lang = l;
		// A tag with no dash is returned unchanged, and is not lowercased.
		int firstDash = lang.indexOf('-');
		if (firstDash != -1) {
			lang = lang.substring(0, firstDash).toLowerCase(Locale.ROOT);
		}
		return lang;
	}

	public static String regionOf(String l) {
		String country = "";
		int firstDash = l.indexOf('-');
		// A trailing dash, as in "en-", gives an empty region. Everything after the first dash is
		// kept, so "zh-Hant-TW" gives "HANT-TW".
		if (firstDash != -1 && firstDash+1 < l.length()) {
			country = l.substring(l.indexOf('-')+1).toUpperCase(Locale.ROOT);
		}
		return country;
	}

}
