/*
 * Keeps the language in the macOS defaults domain given to the constructor, reading and writing it
 * through MacLaunchManager.
 */
package uk.co.mivotor.utils.languagemanager;

import uk.co.mivotor.utils.launchmanager.LaunchParameter;
import uk.co.mivotor.utils.launchmanager.MacLaunchManager;

public class MacLanguageManager extends AbstractLanguageManager {

    public MacLanguageManager(String domain) {
        super(new MacLaunchManager(domain));
    }

    @Override
    public SupportedLanguage getLanguage() {
        SupportedLanguage toReturn = SupportedLanguage.SYSTEM;
        String currentLanguage = (String) launchManager.getArgument(LaunchParameter.LANGUAGE);
        // Empty output from the defaults read, as when the command prints nothing or fails, falls
        // back to SYSTEM.
        if (currentLanguage.length() > 0) {
            toReturn = SupportedLanguage.fromLanguageCode(currentLanguage).orElse(SupportedLanguage.SYSTEM);
        }

        return toReturn;
    }
}
