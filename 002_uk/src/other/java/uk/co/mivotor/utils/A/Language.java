/*
 * Enumerates the selectable languages, each with a display name and a two-letter code, while
 * SYSTEM has no code and stands for the platform default.
 */
package uk.co.mivotor.utils.A;

import java.util.Optional;

import uk.co.mivotor.utils.utils.id558649308;
import uk.co.mivotor.utils.w.id142006137;

public enum Language implements id558649308 {

	SYSTEM("configuration.system.language.system", null),
	GERMAN("Deutsch (Deutschland)", "de"),
	ENGLISH("English (UK)", "en"),
	SPANISH("Español (España)", "es"),
	FRENCH("Français (France)", "fr"),
	ITALIAN("Italiano (Italia)", "it");

	private final String displayName;
	/**
	 * Null only for SYSTEM, which getCodeOptional and fromCode rely on.
	 */
	private final String code;

	private Language(String displayName, String code) {
		this.displayName = displayName;
		this.code = code;
	}

	/**
	 * Null maps to SYSTEM, and a code matching no constant yields empty, so "de" gives GERMAN and
	 * "pt" gives empty; matching is case-sensitive.
	 */
	public static Optional<Language> fromCode(String code) {
		Optional<Language> optional = Optional.empty();
		if (code != null) {
			for (Language language : Language.values()) {
				if (code.equals(language.code)) {
					optional = Optional.of(language);
					break;
				}
			}
		}
		else {
			optional = Optional.of(Language.SYSTEM);
		}
		return optional;
	}

	// Display name; for SYSTEM the stored value is a key that gets translated
	@Override
	public final String id1986286646() {
		if (this == Language.SYSTEM) {
			return id142006137.id1986286646(this.displayName);
		}
		return this.displayName;
	}

	/**
	 * Returns the constant name, such as "ENGLISH", not the code.
	 */
	@Override
	public final String id142006137() {
		return this.name();
	}

	public final Optional<String> getCodeOptional() {
		return Optional.ofNullable(this.code);
	}
}
