/*
 * Chooses where language settings are stored for the current operating system. macOS uses the
 * defaults system, Linux uses a dot-named file in the user's home, and Windows uses an INI store
 * tied to the launch config files.
 */
package seo.spider.util;

import org.apache.commons.lang3.SystemUtils;

import uk.co.mivotor.utils.io.PathUtils;
import uk.co.mivotor.utils.ag.DefaultsLanguageSettings;
import uk.co.mivotor.utils.ag.FileLanguageSettings;
import uk.co.mivotor.utils.ag.IniLanguageSettings;
import uk.co.mivotor.utils.ag.StoredLanguageSettings;

public final class PlatformStorage {
    private PlatformStorage() {
    }

    public static StoredLanguageSettings createStorage() {
        StoredLanguageSettings storedLanguageSettings = null;
        if (SystemUtils.IS_OS_MAC) {
            storedLanguageSettings = new DefaultsLanguageSettings("com.example.sitecrawler");
        } else if (SystemUtils.IS_OS_LINUX) {
            storedLanguageSettings = new FileLanguageSettings(PathUtils.userHome(), ".examplesitecrawler");
        } else if (SystemUtils.IS_OS_WINDOWS) {
            storedLanguageSettings = new IniLanguageSettings(LaunchArgumentsFactory.launchConfigFiles, ".ExampleSiteCrawler");
        } else {
            // On any other OS this fails only when assertions are enabled; otherwise the method
            // returns null.
            assert false : "Unsupported platform for language management";
        }
        return storedLanguageSettings;
    }
}
