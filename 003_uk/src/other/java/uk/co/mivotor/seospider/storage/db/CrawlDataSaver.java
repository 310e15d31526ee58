/*
 * Persists a crawl's metadata and results as separate files under a serialised_data directory
 * beneath the crawl name, one Java object stream per file, and reads the version file back. Public
 * save methods call private writers in a fixed order. Every writer goes through
 * writeSerialisedFile, which opens the path from resolvePath, runs a lambda against the stream and
 * turns any failure into an IllegalStateException. A failure therefore stops the remaining writes,
 * while files already written stay on disk. The crawl name taken from the results object doubles
 * as the base directory path.
 */
package uk.co.mivotor.seospider.storage.db;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.io.UrlListItem;
import seo.spider.results.CrawlAnalysisProgress;
import seo.spider.results.CrawlResults2;
import seo.spider.spider.SpiderPerformanceMonitor;
import seo.spider.spider.NoOpSpiderListener;

import uk.co.mivotor.seospider.export.CrawlFileWriter;
import uk.co.mivotor.utils.build.BuildInfo;
import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public class CrawlDataSaver {

	/**
	 * Each key below is a file name inside serialised_data, except DYNAMIC_COLUMNS_KEY, which the
	 * constructor uses as a subdirectory name.
	 */
	private static String SERIALISED_DATA_KEY = "serialised_data";
	private static String SOFTWARE_VERSION_KEY = "software_version";
	private static String FILTER_KEY_VERSION_KEY = "filter_key_version";
	private static String SITE_URLS_KEY = "site_urls";
	private static String SPIDER_STATS_KEY = "spider_stats";
	private static String SPIDER_CONFIG_KEY = "spiderconfig";
	private static String PERFORMANCE_DATA_KEY = "performance_data";
	private static String SERIALISABLE_RESULTS_KEY = "serializable_spider_results";
	private static String DYNAMIC_COLUMNS_KEY = "dynamic_columns";

	private static final Logger logger = LogManager.getLogger(CrawlDataSaver.class);
	private final String crawlName;
	private final CrawlResults2 results;

	public CrawlDataSaver(CrawlResults2 results) {
		this.crawlName = results.getCrawlName();
		this.results = results;

		// Asks FileUtils2 to ensure the directory joined from crawlName, serialised_data and
		// dynamic_columns, so the writers' base folder is prepared when the saver is built.
		FileUtils2.ensureDirectory(FileUtils2.joinPath(crawlName,
				new String[]{SERIALISED_DATA_KEY, DYNAMIC_COLUMNS_KEY}));
	}

	/**
	 * The caller owns and must close the returned stream; building the ObjectInputStream reads the
	 * stream header at once, so a missing or non-object file fails here with an IOException.
	 */
	public static ObjectInputStream openInputStream(File projectDirectory, String component) throws IOException {
		var filePath = resolvePath(projectDirectory.getAbsolutePath(), component);
		return new ObjectInputStream(new BufferedInputStream(new FileInputStream(filePath)));
	}

	@SneakyThrows
	public static SoftwareVersion readSoftwareVersion(File projectDirectory) {
		SoftwareVersion softwareVersion;
		try (var ois = openInputStream(projectDirectory, SOFTWARE_VERSION_KEY)) {
			var versionString = ois.readUTF();
			softwareVersion = new SoftwareVersion(versionString);
		}
		return softwareVersion;
	}

	/**
	 * Writes the software version and filter key version files.
	 *
	 * @param crawlName - the name of the crawl
	 */
	public static void writeAll(String crawlName) {
		writeSoftwareVersion(crawlName);
		writeFilterKeyVersion(crawlName);
	}

	public final void saveAll() {
		writeSoftwareVersion(crawlName);
		writeFilterKeyVersion(crawlName);
		writeSiteUrls(results.getUrlList());
		writeSpiderStats();
		writeSpiderConfig(results.getPersistableState());
		writePerformanceData(results.getPerformanceMonitor());
		saveResults();
	}

	/**
	 * Saves all data using the given config and URLs, with an empty performance monitor.
	 */
	public final void saveAllWith(SpiderConfigPersistableState config, List<UrlListItem> urls) {
		writeSoftwareVersion(crawlName);
		writeFilterKeyVersion(crawlName);
		writeSiteUrls(urls);
		writeSpiderStats();
		writeSpiderConfig(config);
		// A fresh monitor is written instead of the one held by results.
		writePerformanceData(new SpiderPerformanceMonitor());
		saveResults();
	}

	/**
	 * Saves only the spider config.
	 */
	public final void saveSpiderConfig() {
		writeSpiderConfig(results.getPersistableState());
	}

	/**
	 * Saves the spider stats, performance data, results and spider config.
	 */
	public void saveStats() {
		writeSpiderStats();
		writePerformanceData(results.getPerformanceMonitor());
		saveResults();
		// Unlike saveAll, the config is written last here, after the results.
		writeSpiderConfig(results.getPersistableState());
	}

	public final void saveResults() {
		writeSerialisedFile(SERIALISABLE_RESULTS_KEY, crawlName,
				oos -> CrawlAnalysisProgress.write(results.getDataSource().getProgress(), oos));
	}

	private static void writeSoftwareVersion(String crawlName) {
		writeSerialisedFile(SOFTWARE_VERSION_KEY, crawlName,
				oos -> oos.writeUTF(BuildInfo.get().getVersion()));
	}

	private static void writeFilterKeyVersion(String crawlName) {
		// Always the constant 1, independent of the crawl.
		writeSerialisedFile(FILTER_KEY_VERSION_KEY, crawlName,
				oos -> oos.writeInt(1));
	}

	private void writeSiteUrls(List<UrlListItem> urls) {
		writeSerialisedFile(SITE_URLS_KEY, crawlName, oos -> {
			var listener = new NoOpSpiderListener();
			// Passes an empty callback and a NoOpSpiderListener, so nothing is reported back from
			// this write.
			CrawlFileWriter.writeSiteUrls(() -> {
			}, urls, oos, listener);
		});
	}

	private void writeSpiderStats() {
		writeSerialisedFile(SPIDER_STATS_KEY, crawlName,
				oos -> results.getSpiderStats().writeTo(oos));
	}

	private void writeSpiderConfig(SpiderConfigPersistableState config) {
		writeSerialisedFile(SPIDER_CONFIG_KEY, crawlName, oos -> {
			var listener = new NoOpSpiderListener();
			CrawlFileWriter.writeConfig(() -> {
			}, config, oos, listener);
		});
	}

	private void writePerformanceData(SpiderPerformanceMonitor monitor) {
		writeSerialisedFile(PERFORMANCE_DATA_KEY, crawlName, oos -> {
			var listener = new NoOpSpiderListener();
			CrawlFileWriter.writePerformance(() -> {
			}, monitor, oos, listener);
		});
	}

	private static void writeSerialisedFile(String component, String dest, StreamSerialisable writer) {
		// FileOutputStream replaces any existing file, so an exception part way through leaves it
		// incomplete; try-with-resources flushes and closes the stream on both paths.
		try (var oos = new ObjectOutputStream(
				new BufferedOutputStream(new FileOutputStream(resolvePath(dest, component))))) {
			writer.serialise(oos);
		} catch (Exception e) {
			logger.error(() -> "Failed to write serialised data file " + component, e);
			throw new IllegalStateException("writeSerialisedData failed " + e.getLocalizedMessage());
		}
	}

	/**
	 * Example: dataDir crawls/site and component spider_stats are passed to joinPath as
	 * crawls/site plus serialised_data and spider_stats.
	 */
	private static String resolvePath(String dataDir, String component) {
		return FileUtils2.joinPath(dataDir, new String[]{SERIALISED_DATA_KEY, component});
	}
}
