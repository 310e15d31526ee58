package uk.co.mivotor.seospider.languagetool;

/**
 * Methods relating to mapping language codes to the language codes supported by the text analysis.
 */
public final class LanguageCodes {

    /**
     * Takes a (user specified) language code (e.g. "en-GB"), and returns a value which
     * reflects the actual language code the spellcheck will be implemented against.
     *
     * The format should be `{language code}-{country code}`, i.e. "en-GB".
     *
     * Note: this will generally be a case insensitive match of the user specified value.
     *
     * @return the most appropriate language code
     */
    public static String resolveLanguageCode(String userLanguage, String defaultLanguage) {
        String result = defaultLanguage;
        SpellingLanguage defaultSpellingLanguage = SpellingLanguage.find(getLanguagePart(defaultLanguage));
        if (userLanguage != null && !userLanguage.isBlank()) {
            SpellingLanguage spellingLanguage = SpellingLanguage.find(getLanguagePart(userLanguage));
            if (spellingLanguage != SpellingLanguage.UNDEF) {
                LanguageVariants variants = LanguageVariants.forLanguage(spellingLanguage);
                if (variants != LanguageVariants.UNDEF) {
                    CountryCode country = CountryCode.fromCode(getCountryPart(userLanguage));
                    if (country != CountryCode.UNDEF && variants.getCountries().contains(country)) {
                        // The output is rebuilt from canonical codes, so "EN-gb" becomes "en-GB".
                        result = String.join("-", spellingLanguage.getCode(), country.getCode());
                    } else {
                        // country not supported: use the language's fallback unless it is the default language
                        if (spellingLanguage != defaultSpellingLanguage) {
                            result = variants.getFallbackCode();
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Retrieves the language portion of a language code tag (e.g. "en-GB")
     *
     * @return the language part of the tag (e.g. "en")
     */
    public static String getLanguagePart(String languageCode) {
        // A tag without a dash is returned as given, with no lowercasing, so "EN" stays "EN". A
        // null argument throws.
        String result = languageCode;
        int index = languageCode.indexOf('-');
        if (index != -1) {
            result = languageCode.substring(0, index).toLowerCase();
        }
        return result;
    }

    /**
     * Retrieves the country portion of a language code tag (e.g. "en-GB")
     *
     * @return the country part of the tag (e.g. "GB"), or empty if tag doesn't have
     *     a country part
     */
    public static String getCountryPart(String languageCode) {
        String result = "";
        int index = languageCode.indexOf('-');
        // A trailing dash, as in "en-", gives "", which maps to CountryCode.UNDEF. Everything
        // after the first dash is kept, so "zh-Hant-TW" gives "HANT-TW".
        if (index != -1 && index + 1 < languageCode.length()) {
            result = languageCode.substring(languageCode.indexOf('-') + 1, languageCode.length()).toUpperCase();
        }
        return result;
    }
}
