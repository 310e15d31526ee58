package seo.spider.util;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.files.UserDirectories;
import uk.co.mivotor.utils.memory.LinuxMemoryManager;
import uk.co.mivotor.utils.memory.MacMemoryManager;
import uk.co.mivotor.utils.memory.MemoryManager;
import uk.co.mivotor.utils.memory.WindowsMemoryManager;

public final class MemoryManagerFactory
{
    private static final Logger logger = LogManager.getLogger(MemoryManagerFactory.class);

    private MemoryManagerFactory()
    {
    }

    /**
     * Builds the platform memory manager using the same locations as LaunchArgumentsFactory so
     * both edit the same launch settings.
     */
    public static MemoryManager forCurrentPlatform()
    {
        MemoryManager manager = null;
        if (SystemUtils.IS_OS_MAC) {
            logger.info("Creating MacMemoryManager");
            manager = new MacMemoryManager("uk.co.mivotor.seo.spider");
        } else if (SystemUtils.IS_OS_LINUX) {
            logger.info("Creating LinuxMemoryManager");
            manager = new LinuxMemoryManager(UserDirectories.homeDir(), ".screamingfrogseospider");
        } else if (SystemUtils.IS_OS_WINDOWS) {
            logger.info("Creating WindowsMemoryManager");
            manager = new WindowsMemoryManager(LaunchArgumentsFactory.launchConfigFiles,
                    ".MivoTorSEOSpider");
        } else {
            // With assertions disabled the method returns null instead of failing, so callers get
            // null on unsupported platforms.
            assert false : "Unsupported platform for memory management";
        }
        return manager;
    }
}
