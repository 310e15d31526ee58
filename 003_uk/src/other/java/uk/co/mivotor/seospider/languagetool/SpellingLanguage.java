/*
 * Lists the languages offered for spelling and grammar checking. Each entry has a translated
 * display name and a code, and UNDEF stands for an unmatched code. find maps a code to an entry by
 * comparing only its language part, ignoring case. getKey gives the constant's name, which does
 * not depend on translation, and getDisplayName gives the translated label.
 */
package uk.co.mivotor.seospider.languagetool;

import java.util.Arrays;
import java.util.Optional;

import uk.co.mivotor.utils.i18n.Translations;
import uk.co.mivotor.utils.utils.Labeled2;

public enum SpellingLanguage implements Labeled2 {
   /**
    * Each display name is resolved once, when the enum is initialised, not on each call to
    * getDisplayName.
    */
   ARABIC(Translations.get("language.arabic"), "ar"),
   ASTURIAN(Translations.get("language.asturian"), "ast"),
   BELARUSIAN(Translations.get("language.belarusian"), "be"),
   BRETON(Translations.get("language.breton"), "br"),
   CATALAN(Translations.get("language.catalan"), "ca"),
   CHINESE(Translations.get("language.chinese"), "zh"),
   DANISH(Translations.get("language.danish"), "da"),
   DUTCH(Translations.get("language.dutch"), "nl"),
   ENGLISH(Translations.get("language.english"), "en"),
   ESPERANTO(Translations.get("language.esperanto"), "eo"),
   FRENCH(Translations.get("language.french"), "fr"),
   GALICIAN(Translations.get("language.galician"), "gl"),
   GERMAN(Translations.get("language.german"), "de"),
   GREEK(Translations.get("language.greek"), "el"),
   IRISH(Translations.get("language.irish"), "ga"),
   ITALIAN(Translations.get("language.italian"), "it"),
   JAPANESE(Translations.get("language.japanese"), "ja"),
   KHMER(Translations.get("language.khmer"), "km"),
   PERSIAN(Translations.get("language.persian"), "fa"),
   POLISH(Translations.get("language.polish"), "pl"),
   PORTUGUESE(Translations.get("language.portugese"), "pt"),
   ROMANIAN(Translations.get("language.romanian"), "ro"),
   RUSSIAN(Translations.get("language.russian"), "ru"),
   SLOVAK(Translations.get("language.slovak"), "sk"),
   SLOVENIAN(Translations.get("language.slovenian"), "sl"),
   SPANISH(Translations.get("language.spanish"), "es"),
   SWEDISH(Translations.get("language.swedish"), "sv"),
   TAGALOG(Translations.get("language.tagalog"), "tl"),
   TAMIL(Translations.get("language.tamil"), "ta"),
   UKRANIAN(Translations.get("language.ukrainian"), "uk"),
   /**
    * UNDEF uses the literal "UNDEF" as both its display name and its code, with no translation.
    */
   UNDEF("UNDEF", "UNDEF");

   private final String displayName;
   private final String code;

   SpellingLanguage(String displayName, String code) {
      this.displayName = displayName;
      this.code = code;
   }

   // Matches on the language part of the code only, falling back to UNDEF
   public static SpellingLanguage find(String code) {
      // The search runs in declaration order. All codes are distinct, so the first match is the
      // only one, and case is ignored when comparing.
      String languagePart = LanguageCodes.getLanguagePart(code);
      Optional<SpellingLanguage> optional = Arrays.stream(values()).filter((language) -> {
         return language.code.equalsIgnoreCase(languagePart);
      }).findFirst();
      // Any code with no matching language part ends up as UNDEF rather than null.
      return optional.isPresent() ? (SpellingLanguage)optional.get() : UNDEF;
   }

   @Override
   public final String getDisplayName() {
      return this.displayName;
   }

   /**
    * This is the enum constant's name, such as "ENGLISH", so it stays stable when the translated
    * display name changes.
    */
   @Override
   public final String getKey() {
      return this.name();
   }

   public final String getCode() {
      return this.code;
   }
}
