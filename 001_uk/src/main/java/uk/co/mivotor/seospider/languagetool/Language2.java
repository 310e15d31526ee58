/*
 * Enumerates languages with a translated display name and a lower-case language code, plus an
 * UNDEF fallback. fromLocale reduces a locale string to its language part through LocaleTags and
 * looks the result up among the codes.
 */
package uk.co.mivotor.seospider.languagetool;

import java.util.Arrays;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum Language2 implements SizeUnit
{
	/**
	 * Codes are mostly two letters, but ASTURIAN uses the three-letter "ast", so a lookup must
	 * compare the whole code, not a fixed-length prefix.
	 */
	ARABIC(UiStrings.translate("language.arabic"), "ar"), 
	ASTURIAN(UiStrings.translate("language.asturian"), "ast"), 
	BELARUSIAN(UiStrings.translate("language.belarusian"), "be"), 
	BRETON(UiStrings.translate("language.breton"), "br"),
	CATALAN(UiStrings.translate("language.catalan"), "ca"),
	CHINESE(UiStrings.translate("language.chinese"), "zh"),	
	DANISH(UiStrings.translate("language.danish"), "da"),
	DUTCH(UiStrings.translate("language.dutch"), "nl"),	
	ENGLISH(UiStrings.translate("language.english"), "en"), 
	ESPERANTO(UiStrings.translate("language.esperanto"), "eo"),	
	FRENCH(UiStrings.translate("language.french"), "fr"),
	GALICIAN(UiStrings.translate("language.galician"), "gl"),
	GERMAN(UiStrings.translate("language.german"), "de"),
	GREEK(UiStrings.translate("language.greek"), "el"),
	IRISH(UiStrings.translate("language.irish"), "ga"),
	ITALIAN(UiStrings.translate("language.italian"), "it"),
	JAPANESE(UiStrings.translate("language.japanese"), "ja"),
	KHMER(UiStrings.translate("language.khmer"), "km"),	
	PERSIAN(UiStrings.translate("language.persian"), "fa"),
	POLISH(UiStrings.translate("language.polish"), "pl"),
	PORTUGUESE(UiStrings.translate("language.portugese"), "pt"),
	ROMANIAN(UiStrings.translate("language.romanian"), "ro"),
	RUSSIAN(UiStrings.translate("language.russian"), "ru"),
	SLOVAK(UiStrings.translate("language.slovak"), "sk"),
	SLOVENIAN(UiStrings.translate("language.slovenian"), "sl"),
	SPANISH(UiStrings.translate("language.spanish"), "es"),
	SWEDISH(UiStrings.translate("language.swedish"), "sv"),
	TAGALOG(UiStrings.translate("language.tagalog"), "tl"),
	TAMIL(UiStrings.translate("language.tamil"), "ta"),	
	UKRANIAN(UiStrings.translate("language.ukrainian"), "uk"),
	UNDEF("UNDEF", "UNDEF"); 

	private final String localizedName;
	private final String code;

	Language2(String pLocalizedName, String pCode)
	{
		localizedName = pLocalizedName;
		code = pCode;
	}

	/**
	 * @param pLocale a locale string
	 * @return the language that matches, otherwise undefined
	 */
	public static Language2 fromLocale(String pLocale)
	{
		// If the language part matches no code, or is null, the result stays at UNDEF, because
		// equalsIgnoreCase returns false for null.
		var result = UNDEF;
		var langCode = LocaleTags.languageOf(pLocale);
		// The comparison ignores case, so a language part of "EN" and one of "en" both give
		// ENGLISH.
		var opt = Arrays.stream(values())
			.filter(l -> l.code.equalsIgnoreCase(langCode))
			.findFirst();
		if (opt.isPresent()) result = opt.get();
		return result;
	}

	@Override
	public final String getLocalizedName()
	{
		return localizedName;
	}

	@Override
	public final String getDevName()
	{
		// Unlike getCode, this returns the constant identifier, e.g. ENGLISH rather than "en".
		return this.name();
	}

	public final String getCode()
	{
		return code;
	}
}
