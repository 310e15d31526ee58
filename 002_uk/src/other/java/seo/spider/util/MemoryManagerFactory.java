/*
 * Picks the memory manager for the current operating system, testing macOS, then Linux, then
 * Windows. Each branch builds a different implementation with its own platform-specific arguments
 * and logs which one it created. On any other platform no manager is built and the method returns
 * null.
 */
package seo.spider.util;

import java.util.Arrays;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MemoryManagerFactory {
    private static final Logger LOGGER = LogManager.getLogger(MemoryManagerFactory.class);

    private MemoryManagerFactory() {
    }

    public static uk.co.mivotor.utils.G.id142006137 createMemoryManager() {
        uk.co.mivotor.utils.G.id142006137 memoryManager = null;
        // Only the first matching OS flag counts, because the checks are chained with else-if.
        if (SystemUtils.IS_OS_MAC) {
            LOGGER.info("Creating MacMemoryManager");
            memoryManager = new uk.co.mivotor.utils.G.id406866189("uk.co.mivotor.seo.spider");
        } else if (SystemUtils.IS_OS_LINUX) {
            LOGGER.info("Creating LinuxMemoryManager");
            memoryManager = new uk.co.mivotor.utils.G.id185793919(uk.co.mivotor.utils.y.id234677204.id1986286646(), ".screamingfrogseospider");
        } else if (SystemUtils.IS_OS_WINDOWS) {
            LOGGER.info("Creating WindowsMemoryManager");
            memoryManager = new uk.co.mivotor.utils.G.id247932021(
                    Arrays.asList("MivoTorSEOSpider.l4j.ini", "MivoTorSEOSpiderCli.l4j.ini"),
                    ".MivoTorSEOSpider");
        } else {
            // This assertion fires only when assertions are enabled; otherwise the method returns
            // null and callers must handle that.
            assert false : "Unsupported platform for memory management";
        }
        return memoryManager;
    }
}
