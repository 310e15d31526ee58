package uk.co.mivotor.seospider.languagetool;

import java.util.Arrays;
import java.util.Optional;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.utils.Translatable;

/**
 * The third constructor argument sets mActivelyMaintained; no accessor for it appears here.
 */
public enum LanguageCode implements Translatable {

	ARABIC(
			UtilsKeys.getString("language.arabic"), "ar", true),
	ASTURIAN(
			UtilsKeys.getString("language.asturian"), "ast", false),
	BELARUSIAN(
			UtilsKeys.getString("language.belarusian"), "be", false),
	BRETON(
			UtilsKeys.getString("language.breton"), "br", true),
	CATALAN(
			UtilsKeys.getString("language.catalan"), "ca", true),
	CHINESE(
			UtilsKeys.getString("language.chinese"), "zh", false),
	DANISH(
			UtilsKeys.getString("language.danish"), "da", false),
	DUTCH(
			UtilsKeys.getString("language.dutch"), "nl", true),
	ENGLISH(
			UtilsKeys.getString("language.english"), "en", true),
	ESPERANTO(
			UtilsKeys.getString("language.esperanto"), "eo", true),
	FRENCH(
			UtilsKeys.getString("language.french"), "fr", true),
	GALICIAN(
			UtilsKeys.getString("language.galician"), "gl", false),
	GERMAN(
			UtilsKeys.getString("language.german"), "de", true),
	GREEK(
			UtilsKeys.getString("language.greek"), "el", true),
	ITALIAN(
			UtilsKeys.getString("language.italian"), "it", true),
	JAPANESE(
			UtilsKeys.getString("language.japanese"), "ja", false),
	KHMER(
			UtilsKeys.getString("language.khmer"), "km", false),
	PERSIAN(
			UtilsKeys.getString("language.persian"), "fa", false),
	POLISH(
			UtilsKeys.getString("language.polish"), "pl", true),
	/**
	 * The translation key is spelt "portugese" and must match the resource key as written.
	 */
	PORTUGUESE(
			UtilsKeys.getString("language.portugese"), "pt", true),
	ROMANIAN(
			UtilsKeys.getString("language.romanian"), "ro", false),
	RUSSIAN(
			UtilsKeys.getString("language.russian"), "ru", true),
	SLOVAK(
			UtilsKeys.getString("language.slovak"), "sk", false),
	SLOVENIAN(
			UtilsKeys.getString("language.slovenian"), "sl", false),
	SPANISH(
			UtilsKeys.getString("language.spanish"), "es", true),
	SWEDISH(
			UtilsKeys.getString("language.swedish"), "sv", false),
	TAGALOG(
			UtilsKeys.getString("language.tagalog"), "tl", false),
	TAMIL(
			UtilsKeys.getString("language.tamil"), "ta", false),
	/**
	 * The constant name is spelt UKRANIAN, and getDevName returns that spelling, so renaming it
	 * would change the dev name.
	 */
	UKRANIAN(
			UtilsKeys.getString("language.ukrainian"), "uk", true),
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
		return name();
	}

	public final String getShortCode() {
		return mShortCode;
	}

	/**
	 * The code is normalised before the case-insensitive comparison, so a form with a region, if
	 * the normaliser strips it, can still match; no match gives UNDEF.
	 */
	public static LanguageCode fromShortCode(String shortCode) {

		String normalisedShortCode = ShortCodeNormaliser.normalize(shortCode);
		Optional any;
		if ((any = Arrays.stream(values()).filter(languageCode -> languageCode.mShortCode.equalsIgnoreCase(normalisedShortCode)).findFirst()).isPresent())
			return ((LanguageCode)any.get());
		return UNDEF;
	}
}
