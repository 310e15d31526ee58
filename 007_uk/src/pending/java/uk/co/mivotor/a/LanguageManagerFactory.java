package uk.co.mivotor.a;

import java.util.List;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.B.LanguageManager;
import uk.co.mivotor.utils.B.LinuxLanguageManager;
import uk.co.mivotor.utils.B.MacLanguageManager;
import uk.co.mivotor.utils.B.WindowsLanguageManager;
import uk.co.mivotor.utils.z.Directories;

public final class LanguageManagerFactory {

    private static final Logger LOG = LogManager.getLogger(LanguageManagerFactory.class);

    private LanguageManagerFactory() {
    }

    /**
     * Mirrors MemoryManagerFactory, using the same per-platform identifiers, and returns null on
     * an unsupported OS when assertions are off.
     */
    public static LanguageManager create() {
        LanguageManager languageManager = null;

        if (SystemUtils.IS_OS_MAC) {
            LOG.info("Creating MacLanguageManager");
            // The Mac identifier must match the one used by MemoryManagerFactory.
            languageManager = new MacLanguageManager("uk.co.mivotor.logfileanalyser");
        } else if (SystemUtils.IS_OS_LINUX) {
            LOG.info("Creating LinuxLanguageManager");
            // On Linux it uses the same home dot-directory as the memory manager.
            languageManager = new LinuxLanguageManager(Directories.getHome(), ".screamingfroglogfileanalyser");
        } else if (SystemUtils.IS_OS_WINDOWS) {
            LOG.info("Creating WindowsLanguageManager");
            // On Windows it uses the same ini and directory names as the memory manager.
            languageManager = new WindowsLanguageManager(List.of("MivoTorLogFileAnalyser.l4j.ini"),
                    ".MivoTorLogFileAnalyser");
        } else {
            assert false : "Unsupported platform for language management";
        }
        return languageManager;
    }

}
