/*
 * Chooses the MemorySource for the current operating system using the same identifier,
 * home-directory file and launcher ini name as the language factory: a string-keyed source on
 * macOS, a path source on Linux and a list source on Windows.
 */
package uk.co.mivotor.a;

import java.util.Collections;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.G.ListMemorySource;
import uk.co.mivotor.utils.G.MemorySource;
import uk.co.mivotor.utils.G.PathMemorySource;
import uk.co.mivotor.utils.G.StringMemorySource;
import uk.co.mivotor.utils.z.UserHome;

public final class MemoryManagerFactory {

    private static final Logger LOG = LogManager.getLogger(MemoryManagerFactory.class);

    private MemoryManagerFactory() {
    }

    public static MemorySource create() {
        MemorySource memoryManager = null;

        if (SystemUtils.IS_OS_MAC) {
            LOG.info("Creating MacMemoryManager");
            memoryManager = new StringMemorySource("uk.co.mivotor.logfileanalyser");
        } else if (SystemUtils.IS_OS_LINUX) {
            LOG.info("Creating LinuxMemoryManager");
            memoryManager = new PathMemorySource(UserHome.path(), ".screamingfroglogfileanalyser");
        } else if (SystemUtils.IS_OS_WINDOWS) {
            LOG.info("Creating WindowsMemoryManager");
            // singletonList gives a fixed one-element list holding the ini file name.
            memoryManager = new ListMemorySource(Collections.singletonList("MivoTorLogFileAnalyser.l4j.ini"),
                    ".MivoTorLogFileAnalyser");
        } else {
            // On an unsupported system null is returned; the assert only fires when assertions are
            // enabled, so callers must handle null.
            assert false : "Unsupported platform for memory management";
        }
        return memoryManager;
    }

}
