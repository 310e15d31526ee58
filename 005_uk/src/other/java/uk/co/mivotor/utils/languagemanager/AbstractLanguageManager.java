package uk.co.mivotor.utils.languagemanager;

import uk.co.mivotor.utils.ag.Language2;
import java.io.IOException;
import java.util.Optional;

import uk.co.mivotor.utils.launchmanager.LaunchManager;
import uk.co.mivotor.utils.launchmanager.LaunchParameter;

public abstract class AbstractLanguageManager implements LanguageManager {

	final LaunchManager launchManager;

	protected AbstractLanguageManager(LaunchManager launchManager) {
		this.launchManager = launchManager;
	}

	/**
	 * Sets the language parameter, or removes it when the language has no language code.
	 * 
	 * @param newLanguage the language to set
	 */
	@Override
	public final void setLanguage(Language2 newLanguage) throws IOException {
		// SYSTEM has no code, so choosing it removes the parameter and lets the JVM use its own
		// default language.
		Optional<String> commandLineCode = newLanguage.getCode();
		if (commandLineCode.isPresent()) {
			launchManager.setArgument(LaunchParameter.LANGUAGE, commandLineCode.get());
		} else {
			launchManager.removeArgument(LaunchParameter.LANGUAGE);
		}
	}
}
