/*
 * Chooses the settings store that holds launch arguments, based on the operating system. macOS
 * uses a defaults store under a fixed domain, Linux uses a property file in the user home, and
 * Windows uses the listed ini files.
 */
package seo.spider.util;

import java.util.List;

import org.apache.commons.lang3.SystemUtils;

import uk.co.mivotor.utils.ah.DefaultsStore;
import uk.co.mivotor.utils.ah.IniFileStore;
import uk.co.mivotor.utils.ah.PropertyFileStore;
import uk.co.mivotor.utils.ah.SettingsStore;
import uk.co.mivotor.utils.z.UserHome;

public final class LaunchArgumentsFactory
{
    /**
     * Package-private so that MemoryManagerFactory can pass the same ini files to its Windows
     * memory source.
     */
    static final List<String> launchConfigFiles = List.of("MivoTorSEOSpider.l4j.ini",
            "MivoTorSEOSpiderCli.l4j.ini");

    private LaunchArgumentsFactory()
    {
    }

    public static SettingsStore forCurrentPlatform()
    {
        SettingsStore settingsStore = null;
        if (SystemUtils.IS_OS_MAC) {
            settingsStore = new DefaultsStore("uk.co.mivotor.seo.spider");
        } else if (SystemUtils.IS_OS_LINUX) {
            settingsStore = new PropertyFileStore(UserHome.path(), ".screamingfrogseospider");
        } else if (SystemUtils.IS_OS_WINDOWS) {
            settingsStore = new IniFileStore(launchConfigFiles, ".MivoTorSEOSpider");
        } else {
            // On any other system the store stays null; with assertions disabled, callers receive
            // null rather than an error.
            assert false : "Unsupported platform for launch arguments";
        }
        return settingsStore;

    }

}
