/*
 * Opens a saved crawl directory after checking the software version recorded in its sql directory.
 * On success it returns a DbProjectReader bound to the results manager's config.
 */
package uk.co.mivotor.seospider.upgrade;

import java.io.File;
import java.nio.file.Path;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.ResultsManager;
import seo.spider.spider.SpiderException;
import uk.co.mivotor.seospider.storage.db.CrawlDataSaver;
import uk.co.mivotor.utils.updatechecker.CurrentVersion;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * Loads a crawl directory
 */
class CrawlDirectoryLoader
{

	private static final Logger log = LogManager.getLogger(CrawlDirectoryLoader.class);

	/**
	 * Lowest crawl version this loader accepts.
	 */
	private static final SoftwareVersion CURRENT_VERSION = new SoftwareVersion("13.0");

	private CrawlDirectoryLoader()
	{
		// nope
	}

	@SneakyThrows
	static DbProjectReader openCrawlDirectory(final File sqlDir, final Path swCfgDir, final ReaderListener listener, final ResultsManager results)
	{
		final SoftwareVersion version = CrawlDataSaver.readSoftwareVersion(sqlDir);

		log.info("Reading crawl saved by " + version);

		// Versions below 13.0 are refused as deprecated, and versions newer than the running
		// software are refused as well. For example 12.5 throws DeprecatedVersionException, while
		// 13.0 itself passes both checks.
		if (version.isOlderThan(CURRENT_VERSION))
		{
			throw new DeprecatedVersionException(version, CURRENT_VERSION);
		}
		else if (CurrentVersion.getCurrentVersion().isOlderThan(version))
		{
			throw new SpiderException("Trying to load a project from a newer version " + version);
		}

		return new DbProjectReader(listener, results.getConfig(), results, swCfgDir, sqlDir, version);
	}
}
