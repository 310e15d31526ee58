/*
 * Chooses where the memory setting is stored for the current operating system and returns a
 * matching setting source.
 */
package seo.spider.util;

import java.util.Arrays;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.memory.AbstractMemorySettingSource;
import uk.co.mivotor.utils.memory.ListMemorySettingSource;
import uk.co.mivotor.utils.memory.PathMemorySettingSource;
import uk.co.mivotor.utils.memory.PropertyMemorySettingSource;
import uk.co.mivotor.utils.system.UserPaths;

public class MemoryManagerFactory {
	private static final Logger logger = LogManager.getLogger(MemoryManagerFactory.class);

	private MemoryManagerFactory() {
	}

	/**
	 * macOS gets a property-based source keyed by an identifier string, Linux a path source under
	 * the user's home directory, and Windows a list source over two ini file names plus a folder
	 * name. On any other OS the assert fails only when assertions are enabled; otherwise the
	 * method returns null.
	 */
	public static AbstractMemorySettingSource create() {
		AbstractMemorySettingSource memoryManager = null;
		if (SystemUtils.IS_OS_MAC) {
			logger.info("Creating MacMemoryManager");
			memoryManager = new PropertyMemorySettingSource("uk.co.mivotor.seo.spider");
		} else if (SystemUtils.IS_OS_LINUX) {
			logger.info("Creating LinuxMemoryManager");
			memoryManager = new PathMemorySettingSource(UserPaths.userHome(), ".screamingfrogseospider");
		} else if (SystemUtils.IS_OS_WINDOWS) {
			logger.info("Creating WindowsMemoryManager");
			memoryManager = new ListMemorySettingSource(
					Arrays.asList("MivoTorSEOSpider.l4j.ini", "MivoTorSEOSpiderCli.l4j.ini"),
					".MivoTorSEOSpider");
		} else {
			assert false : "Unsupported platform for memory management";
		}
		return memoryManager;
	}
}
