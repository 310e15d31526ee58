package uk.co.mivotor.utils.languagemanager;

import uk.co.mivotor.utils.ag.Language2;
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
	void setLanguage(Language2 language) throws IOException;

	/**
	 * Reads the user.language java parameter from the platform specific configuration file and
	 * converts to Language2. If no value is specified, it will return
	 * {@link Language2#SYSTEM}.
	 *
	 * @return Language2 for the java user.language parameter
	 */
	Language2 getLanguage();
}
