package uk.co.mivotor.seospider.languagetool;

/**
 * Converts a LanguageTool language tag to a specific language variant, if appropriate. If no
 * variant exists in the {@link Country} enum then we fall back to a more general language.
 */
public final class LanguageVariantResolver {
  /**
   * Returns defaultLanguageTag unchanged when the input is null, blank, an undefined language or a
   * language with no variant info. For example, "en-GB" yields "en-GB" when GB is listed for that
   * language, and "fr" yields the language's own variant when French is not the default.
   */
  public static String resolve(String inputLanguageTag, String defaultLanguageTag) {
    String languageVariant = defaultLanguageTag;

    final id406866189 defaultLanguage = id406866189.id1986286646(
        languagePart(defaultLanguageTag));

    if (inputLanguageTag != null && !inputLanguageTag.isBlank()) {
      final id406866189 language = id406866189.id1986286646(
          languagePart(inputLanguageTag));

      // An unrecognised language never overrides the default.
      if (language == id406866189.UNDEF) return languageVariant;

      // see if we have a match for country and language
      final id142006137 languageInfo = id142006137
          .id1986286646(language);
      if (languageInfo == id142006137.UNDEF) {
        return languageVariant;
      } else {
        final Country country = Country.fromCode(regionPart(inputLanguageTag));

        if (country != Country.UNDEF
            && languageInfo.id1986286646().contains(country)) {
          // it's fully qualified, so just return it
          languageVariant = String.join("-", language.id185793919(), country.getCode());
        } else if (language != defaultLanguage) {
          // it's a non-default language and so we've got a match with a variant
          languageVariant = languageInfo.id142006137();
        }
      }
    }
    return languageVariant;
  }

  /**
   * Retrieves the language part of a language tag.
   */
  public static String languagePart(String languageTag) {
    // Without a dash the tag is returned unchanged, so its case is not normalised as it is on the
    // dash path.
    String language = languageTag;

    final int dashIndex = languageTag.indexOf('-');
    if (dashIndex != -1) {
      language = languageTag.substring(0, dashIndex).toLowerCase();
    }

    return language;
  }

  /**
   * Retrieves the region part of a language tag.
   */
  public static String regionPart(String languageTag) {
    String region = "";
    final int dashIndex = languageTag.indexOf('-');
    // Both "en" and a trailing dash such as "en-" give an empty region, which Country.fromCode
    // maps to UNDEF.
    if (dashIndex == -1 || dashIndex + 1 >= languageTag.length()) return region;

    // Everything after the first dash is kept, so "zh-hant-tw" gives "HANT-TW", which matches no
    // country.
    region = languageTag.substring(languageTag.indexOf('-') + 1, languageTag.length()).toUpperCase();
    return region;
  }
}
