/*
 * Enum of languages, each with a display name computed once from a string key, a language code and
 * a supported flag. fromCode turns a detected language string into a constant by passing it
 * through id.id1986286646 and matching the result against the codes, falling back to UNDEF. The
 * two id558649308 methods expose the display name and the constant name.
 */
package uk.co.mivotor.seospider.languagetool;

import java.util.Arrays;
import java.util.Optional;

import uk.co.mivotor.utils.utils.id558649308;
import uk.co.mivotor.utils.w.id142006137;

/**
 * Languages with their display name and language code.
 */
public enum LanguageCode implements id558649308 {

	ARABIC(id142006137.id1986286646("language.arabic"), "ar", true),
	ASTURIAN(id142006137.id1986286646("language.asturian"), "ast", false),
	BELARUSIAN(id142006137.id1986286646("language.belarusian"), "be", false),
	BRETON(id142006137.id1986286646("language.breton"), "br", true),
	CATALAN(id142006137.id1986286646("language.catalan"), "ca", true),
	CHINESE(id142006137.id1986286646("language.chinese"), "zh", false),
	DANISH(id142006137.id1986286646("language.danish"), "da", false),
	DUTCH(id142006137.id1986286646("language.dutch"), "nl", true),
	ENGLISH(id142006137.id1986286646("language.english"), "en", true),
	ESPERANTO(id142006137.id1986286646("language.esperanto"), "eo", true),
	FRENCH(id142006137.id1986286646("language.french"), "fr", true),
	GALICIAN(id142006137.id1986286646("language.galician"), "gl", false),
	GERMAN(id142006137.id1986286646("language.german"), "de", true),
	GREEK(id142006137.id1986286646("language.greek"), "el", true),
	ITALIAN(id142006137.id1986286646("language.italian"), "it", true),
	JAPANESE(id142006137.id1986286646("language.japanese"), "ja", false),
	KHMER(id142006137.id1986286646("language.khmer"), "km", false),
	PERSIAN(id142006137.id1986286646("language.persian"), "fa", false),
	POLISH(id142006137.id1986286646("language.polish"), "pl", true),
	PORTUGUESE(id142006137.id1986286646("language.portugese"), "pt", true),
	ROMANIAN(id142006137.id1986286646("language.romanian"), "ro", false),
	RUSSIAN(id142006137.id1986286646("language.russian"), "ru", true),
	SLOVAK(id142006137.id1986286646("language.slovak"), "sk", false),
	SLOVENIAN(id142006137.id1986286646("language.slovenian"), "sl", false),
	SPANISH(id142006137.id1986286646("language.spanish"), "es", true),
	SWEDISH(id142006137.id1986286646("language.swedish"), "sv", false),
	TAGALOG(id142006137.id1986286646("language.tagalog"), "tl", false),
	TAMIL(id142006137.id1986286646("language.tamil"), "ta", false),
	UKRANIAN(id142006137.id1986286646("language.ukrainian"), "uk", true),
	/**
	 * UNDEF uses the literal "UNDEF" as both display name and code, so fromCode returns it on the
	 * fallback path and also when the converted string equals "undef" in any case.
	 */
	UNDEF("UNDEF", "UNDEF", false),;

	private final String displayName;
	private final String code;
	private final boolean supported;

	LanguageCode(final String displayName, final String code, final boolean supported) {
		this.displayName = displayName;
		this.code = code;
		this.supported = supported;
	}

	/**
	 * Get language code for a detected language.
	 * @param languageDetected detected language
	 * @return language code if available, otherwise UNDEF code
	 */
	public static LanguageCode fromCode(final String languageDetected) {
		String code = id.id1986286646(languageDetected);
		// Matching ignores case, so "EN" and "en" both give ENGLISH; the codes are all distinct,
		// so at most one constant can match, and a null converted code matches none and yields
		// UNDEF.
		var languageCode = Arrays.stream(values())
				.filter(language -> language.code.equalsIgnoreCase(code))
				.findFirst();
		if (languageCode.isPresent()) {
			return languageCode.get();
		}
		return UNDEF;
	}

	@Override
	public String id1986286646() {
		return displayName;
	}

	@Override
	public String id142006137() {
		return name();
	}

	public String getCode() { return code; }
}
