/*
 * Chooses the language setting store for the current operating system: a property store keyed by
 * an identifier on macOS, a hidden file in the user's home directory on Linux, and a launch
 * setting built from the launcher ini file name on Windows.
 */
package uk.co.mivotor.a;

import java.util.List;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.B.LanguageSetting;
import uk.co.mivotor.utils.B.FileLanguageSetting;
import uk.co.mivotor.utils.B.PropertyLanguageSetting;
import uk.co.mivotor.utils.B.LaunchLanguageSetting;
import uk.co.mivotor.utils.z.UserHome;

public final class LanguageManagerFactory {

    private static final Logger LOG = LogManager.getLogger(LanguageManagerFactory.class);

    /**
     * Private constructor, so the static create method is the only entry point.
     */
    private LanguageManagerFactory() {
    }

    public static LanguageSetting create() {
        LanguageSetting languageManager = null;

        // The checks run macOS, then Linux, then Windows, and the first true flag decides.
        if (SystemUtils.IS_OS_MAC) {
            LOG.info("Creating MacLanguageManager");
            languageManager = new PropertyLanguageSetting("uk.co.mivotor.logfileanalyser");
        } else if (SystemUtils.IS_OS_LINUX) {
            LOG.info("Creating LinuxLanguageManager");
            languageManager = new FileLanguageSetting(UserHome.path(), ".screamingfroglogfileanalyser");
        } else if (SystemUtils.IS_OS_WINDOWS) {
            LOG.info("Creating WindowsLanguageManager");
            languageManager = new LaunchLanguageSetting(List.of("MivoTorLogFileAnalyser.l4j.ini"),
                    ".MivoTorLogFileAnalyser");
        } else {
            // On any other system the method returns null. The assert only fails when assertions
            // are enabled, so callers must expect null.
            assert false : "Unsupported platform for language management";
        }
        return languageManager;
    }

}
