package uk.co.mivotor.utils.languagemanager;

import java.util.Optional;

import uk.co.mivotor.utils.launchmanager.LaunchParameter;
import uk.co.mivotor.utils.launchmanager.AbstractLaunchManager;

public abstract class AbstractFileBasedLanguageManager extends AbstractLanguageManager {

	/**
	 * The launch manager must be file based, because getLanguage casts the file getter's result
	 * straight to SupportedLanguage.
	 */
	AbstractFileBasedLanguageManager(AbstractLaunchManager launchManager) {
		super(launchManager);
	}

	@Override
	public SupportedLanguage getLanguage() {
		// LanguageManagerUtils.findLanguageSetting returns a SupportedLanguage and falls back to
		// SYSTEM, so this cast holds for the file-based managers.
		return (SupportedLanguage) launchManager.getArgument(LaunchParameter.LANGUAGE);
	}

	/**
	 * Used as the string getter of LaunchParameter.LANGUAGE; it yields empty for SYSTEM, so no
	 * language line gets written.
	 */
	public static Optional<String> getCommandLineArg(Object obj) {
		SupportedLanguage language = (SupportedLanguage) obj;
		return language.getLanguageCode();
	}
}
