package uk.co.mivotor.utils.languagemanager;

import uk.co.mivotor.utils.ag.Language2;
import java.util.Optional;

import uk.co.mivotor.utils.launchmanager.LaunchParameter;
import uk.co.mivotor.utils.launchmanager.AbstractLaunchManager;

public abstract class AbstractFileBasedLanguageManager extends AbstractLanguageManager {

	/**
	 * The launch manager must be file based, because getLanguage casts the file getter's result
	 * straight to Language2.
	 */
	AbstractFileBasedLanguageManager(AbstractLaunchManager launchManager) {
		super(launchManager);
	}

	@Override
	public Language2 getLanguage() {
		// LanguageManagerUtils.findLanguageSetting returns a Language2 and falls back to
		// SYSTEM, so this cast holds for the file-based managers.
		return (Language2) launchManager.getArgument(LaunchParameter.LANGUAGE);
	}

	/**
	 * Used as the string getter of LaunchParameter.LANGUAGE; it yields empty for SYSTEM, so no
	 * language line gets written.
	 */
	public static Optional<String> getCommandLineArg(Object obj) {
		Language2 language = (Language2) obj;
		return language.getCode();
	}
}
