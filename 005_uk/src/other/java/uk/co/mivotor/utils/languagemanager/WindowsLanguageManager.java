/*
 * Keeps the language setting in the listed launch4j files through WindowsLaunchManager, whose
 * config subfolder argument names the folder in the JVM error-file path; a null or empty list is
 * rejected.
 */
package uk.co.mivotor.utils.languagemanager;

import java.util.List;

import uk.co.mivotor.utils.launchmanager.WindowsLaunchManager;

/**
 * Language manager backed by the launch4j settings files on Windows.
 */
public class WindowsLanguageManager extends AbstractFileBasedLanguageManager {
    public WindowsLanguageManager(List<String> l4jFileNames, String configSubfolder) {
        super(new WindowsLaunchManager(l4jFileNames, configSubfolder));

        if (l4jFileNames == null || l4jFileNames.isEmpty()) {
            throw new IllegalArgumentException("Launch file must be present");
        }
    }
}
