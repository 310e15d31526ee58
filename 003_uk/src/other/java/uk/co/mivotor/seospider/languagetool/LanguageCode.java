/*
 * Lists the supported languages, each with a translated display name, a short code and a flag, and
 * maps a short code back to its constant. The display names are resolved through
 * UiStrings.translate once, when the enum initialises. fromShortCode normalises its input, then
 * scans the constants in declaration order for a case-insensitive code match, falling back to
 * UNDEF.
 */
package uk.co.mivotor.seospider.languagetool;

import java.util.Arrays;
import java.util.Optional;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum LanguageCode implements SizeUnit {

	ARABIC(
			UiStrings.translate("language.arabic"), "ar", true),
	ASTURIAN(
			UiStrings.translate("language.asturian"), "ast", false),
	BELARUSIAN(
			UiStrings.translate("language.belarusian"), "be", false),
	BRETON(
			UiStrings.translate("language.breton"), "br", true),
	CATALAN(
			UiStrings.translate("language.catalan"), "ca", true),
	CHINESE(
			UiStrings.translate("language.chinese"), "zh", false),
	DANISH(
			UiStrings.translate("language.danish"), "da", false),
	DUTCH(
			UiStrings.translate("language.dutch"), "nl", true),
	ENGLISH(
			UiStrings.translate("language.english"), "en", true),
	ESPERANTO(
			UiStrings.translate("language.esperanto"), "eo", true),
	FRENCH(
			UiStrings.translate("language.french"), "fr", true),
	GALICIAN(
			UiStrings.translate("language.galician"), "gl", false),
	GERMAN(
			UiStrings.translate("language.german"), "de", true),
	GREEK(
			UiStrings.translate("language.greek"), "el", true),
	ITALIAN(
			UiStrings.translate("language.italian"), "it", true),
	JAPANESE(
			UiStrings.translate("language.japanese"), "ja", false),
	KHMER(
			UiStrings.translate("language.khmer"), "km", false),
	PERSIAN(
			UiStrings.translate("language.persian"), "fa", false),
	POLISH(
			UiStrings.translate("language.polish"), "pl", true),
	PORTUGUESE(
			UiStrings.translate("language.portugese"), "pt", true),
	ROMANIAN(
			UiStrings.translate("language.romanian"), "ro", false),
	RUSSIAN(
			UiStrings.translate("language.russian"), "ru", true),
	SLOVAK(
			UiStrings.translate("language.slovak"), "sk", false),
	SLOVENIAN(
			UiStrings.translate("language.slovenian"), "sl", false),
	SPANISH(
			UiStrings.translate("language.spanish"), "es", true),
	SWEDISH(
			UiStrings.translate("language.swedish"), "sv", false),
	TAGALOG(
			UiStrings.translate("language.tagalog"), "tl", false),
	TAMIL(
			UiStrings.translate("language.tamil"), "ta", false),
	UKRANIAN(
			UiStrings.translate("language.ukrainian"), "uk", true),
	/**
	 * Fallback from fromShortCode when no code matches; its name and code are literal strings, not
	 * translation keys.
	 */
	UNDEF(
			"UNDEF", "UNDEF", false),
	;

	private final String mUserFacingName;
	private final String mShortCode;
	private final boolean mActivelyMaintained;

	private LanguageCode(String userFacingName, String shortCode, boolean activelyMaintained) {
		mUserFacingName = userFacingName;
		mShortCode = shortCode;
		mActivelyMaintained = activelyMaintained;
	}

	@Override
	public final String getLocalizedName() {
		return mUserFacingName;
	}

	@Override
	public final String getDevName() {
		// Returns the constant's declared name, for example UKRANIAN as spelled, which unlike
		// getLocalizedName does not vary with translation.
		return name();
	}

	public final String getShortCode() {
		return mShortCode;
	}

	public static LanguageCode fromShortCode(String shortCode) {

		// The normalised form, not the raw argument, is what gets compared against each stored
		// code.
		String normalisedShortCode = ShortCodeNormaliser.normalize(shortCode);
		Optional any;
		// The first constant whose code equals the normalised input ignoring case wins, so "DE"
		// matches GERMAN's "de"; the raw Optional needs the cast below.
		if ((any = Arrays.stream(values()).filter(languageCode -> languageCode.mShortCode.equalsIgnoreCase(normalisedShortCode)).findFirst()).isPresent())
			return ((LanguageCode)any.get());
		// Reached for any code with no match, such as "xx", so callers get UNDEF rather than null.
		return UNDEF;
	}
}
