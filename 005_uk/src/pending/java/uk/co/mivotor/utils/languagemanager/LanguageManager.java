package uk.co.mivotor.utils.languagemanager;

import java.io.IOException;

/**
 * Manages the language settings in the platform specific configuration file.
 */
public interface LanguageManager {

	/**
	 * Sets the language code for the user.language java parameter.
	 *
	 * @param language the language to set
	 */
	void setLanguage(SupportedLanguage language) throws IOException;

	/**
	 * Reads the user.language java parameter from the platform specific configuration file and
	 * converts to SupportedLanguage. If no value is specified, it will return
	 * {@link SupportedLanguage#SYSTEM}.
	 *
	 * @return SupportedLanguage for the java user.language parameter
	 */
	SupportedLanguage getLanguage();
}
