/*
 * Picks the memory source for the running operating system, logging which variant it creates. It
 * uses the same identifiers per platform as LaunchArgumentsFactory: the same domain string on
 * macOS, the same home-directory file on Linux and the shared ini file list on Windows.
 */
package seo.spider.util;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.G.ListMemorySource;
import uk.co.mivotor.utils.G.MemorySource;
import uk.co.mivotor.utils.G.PathMemorySource;
import uk.co.mivotor.utils.G.StringMemorySource;
import uk.co.mivotor.utils.z.UserHome;

public final class MemoryManagerFactory
{
    private static final Logger logger = LogManager.getLogger(MemoryManagerFactory.class);

    private MemoryManagerFactory()
    {
    }

    public static MemorySource forCurrentPlatform()
    {
        MemorySource manager = null;
        if (SystemUtils.IS_OS_MAC) {
            logger.info("Creating MacMemoryManager");
            manager = new StringMemorySource("uk.co.mivotor.seo.spider");
        } else if (SystemUtils.IS_OS_LINUX) {
            logger.info("Creating LinuxMemoryManager");
            manager = new PathMemorySource(UserHome.path(), ".screamingfrogseospider");
        } else if (SystemUtils.IS_OS_WINDOWS) {
            logger.info("Creating WindowsMemoryManager");
            // Reuses LaunchArgumentsFactory's file list, so changes to that list reach both
            // factories.
            manager = new ListMemorySource(LaunchArgumentsFactory.launchConfigFiles,
                    ".MivoTorSEOSpider");
        } else {
            // Unknown systems return null, and the assertion only fires when assertions are
            // enabled.
            assert false : "Unsupported platform for memory management";
        }
        return manager;
    }
}
