/*
 * Reads and writes the language setting in the launcher options file named by location and
 * executable name.
 */
package uk.co.mivotor.utils.languagemanager;

import java.nio.file.Path;

import uk.co.mivotor.utils.launchmanager.LinuxLaunchManager;

public class LinuxLanguageManager extends AbstractFileBasedLanguageManager {
	public LinuxLanguageManager(Path launcherLocation, String executableName) {
		super(new LinuxLaunchManager(launcherLocation, executableName));
	}
}
