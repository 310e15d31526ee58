/*
 * Checks which software version saved a crawl file before opening it. The file must be no older
 * than BASE_VERSION and no newer than the running version, judged by isLowerBaseThan. Only then is
 * a DbProjectReader built over the file, the session directory and the session results.
 */
package uk.co.mivotor.seospider.dbupgrade;

import java.io.File;
import java.nio.file.Path;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.SpiderException;

import uk.co.mivotor.seospider.storage.db.SpiderStateSerialiser;
import uk.co.mivotor.utils.updatechecker.CurrentVersion;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * Opens crawl files, producing a DbProjectReader.
 */
final class CrawlFileOpener {
	private static final Logger LOG = LogManager.getLogger(CrawlFileOpener.class);

	/**
	 * Oldest version whose crawls can still be opened.
	 */
	static final SoftwareVersion BASE_VERSION = new SoftwareVersion("16.0");

	private CrawlFileOpener() {
		// Intentionally blank
	}

	/**
	 * SneakyThrows lets checked exceptions from the version read and the reader constructor pass
	 * up without a throws clause.
	 */
	@SneakyThrows
	static DbProjectReader open(File inFile,
										  Path inSessionDir,
										  DiskUnzipEvents inListener,
										  CrawlSessionResults inResults) {
		SoftwareVersion version = SpiderStateSerialiser.readSoftwareVersion(inFile);
		LOG.info("Reading crawl saved by {}", version);
			// A crawl whose version is below BASE_VERSION is rejected before the current version
			// is looked up.
			if (version.isLowerBaseThan(BASE_VERSION)) {
				throw new DeprecatedVersionException(version, BASE_VERSION);
			}

		final SoftwareVersion currentVersion = CurrentVersion.current();

		// A crawl saved by a newer release than the one running fails with a SpiderException, so
		// it is never read with an older schema.
		if (currentVersion.isLowerBaseThan(version)) {
			String details = "Trying to load a project from a newer version " + version;
			throw new SpiderException(details);
		}
		// The spider config is taken from inResults, so inResults must not be null.
		return new DbProjectReader(inListener, inResults.getSpiderConfig(), inResults, inSessionDir, inFile, version);
	}
}
