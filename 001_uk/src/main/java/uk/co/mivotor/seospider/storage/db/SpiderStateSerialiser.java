/*
 * Saves a crawl's state as separate files in a serialised_data folder under a base directory,
 * which is the session's crawl id, and reads the software version back from such a folder or from
 * a zip. Each piece goes through writeSerialisedData, which opens a Java object stream on one
 * file, runs a lambda that encodes that piece and then closes the stream. The config alone is
 * saved through SpiderConfigLoader instead. The public save methods combine these writers in
 * different subsets and orders. Write failures are logged and surface as IllegalStateException.
 */
package uk.co.mivotor.seospider.storage.db;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigLoader;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.io.UrlListItem;
import seo.spider.results.CrawlAnalysisProgress;
import seo.spider.results.CrawlSession;
import seo.spider.spider.NoOpSpiderListener;
import seo.spider.spider.SpiderPerformanceMonitor;

import uk.co.mivotor.seospider.crawlfile.CrawlFileWriter;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.T.ProjectProperties;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public class SpiderStateSerialiser {
   private static String SERIALISED_DATA_DIR = "serialised_data";
   private static String SOFTWARE_VERSION_FILE = "software_version";
   private static String FILTER_KEY_VERSION_FILE = "filter_key_version";
   private static String SITE_URLS_FILE = "site_urls";
   private static String SPIDER_STATS_FILE = "spider_stats";
   private static String CONFIG_FILE = "spiderconfig.json";
   private static String PERFORMANCE_DATA_FILE = "performance_data";
   private static String RESULTS_FILE = "serializable_spider_results";
   private static String FIELDS_FILE = "fields";
   private static final Logger logger = LogManager.getLogger(SpiderStateSerialiser.class);
   private final String directory;
   private final CrawlSession spiderResults;

   /**
    * The crawl id doubles as the base directory path, and the fields folder under serialised_data
    * is created before any save method runs.
    */
   public SpiderStateSerialiser(CrawlSession spiderResults) {
      this.directory = spiderResults.getCrawlId();
      this.spiderResults = spiderResults;
      FileUtils2.createDirectory(FileUtils2.buildPath(this.directory, new String[]{"serialised_data", "fields"}));
   }

   /**
    * Returns an open stream on baseDir/serialised_data/stateFileName; the caller owns it and must
    * close it.
    */
   public static ObjectInputStream openInputStream(File baseDir, String stateFileName) throws IOException {
      String serialiseFileName = resolvePath(baseDir.getAbsolutePath(), stateFileName);
      return new ObjectInputStream(new BufferedInputStream(new FileInputStream(serialiseFileName)));
   }

   private static File serialisedFile(File baseDir, String stateFileName) {
      return new File(resolvePath(baseDir.getAbsolutePath(), stateFileName));
   }

   public static File spiderConfigFile(File baseDir) {
      return SpiderConfigLoader.resolveConfigFile(serialisedFile(baseDir, "spiderconfig.json"));
   }

   /**
    * Reads back the single UTF string that writeSoftwareVersion stores.
    */
   public static SoftwareVersion readSoftwareVersion(File baseDir) {
      try (ObjectInputStream in = openInputStream(baseDir, "software_version")) {
         String version = in.readUTF();
         return new SoftwareVersion(version);
      } catch (IOException e) {
         // the IOException propagates without being declared
         throw sneakyThrow(e);
      }
   }

   /**
    * Zip entry names use forward slashes, so the path is spelled out here rather than built with
    * resolvePath. A zip without the entry fails with FileNotFoundException instead of returning
    * null.
    */
   public static SoftwareVersion readSoftwareVersionFromZip(File zipFile) throws IOException {
      SoftwareVersion softwareVersion;
      try (ZipFile zip = new ZipFile(zipFile)) {
         ZipEntry entry = zip.getEntry("serialised_data/software_version");
         if (entry == null) {
            throw new FileNotFoundException("No software_version in " + zipFile);
         }

         try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(zip.getInputStream(entry)))) {
            softwareVersion = new SoftwareVersion(in.readUTF());
         }
      }

      return softwareVersion;
   }

   /**
    * Writes only the two version files into any base directory, without needing a session
    * instance.
    */
   public static void writeVersions(String baseDir) {
      writeSoftwareVersion(baseDir);
      writeFilterKeyVersion(baseDir);
   }

   /**
    * The two version files are written first, so a reader can check them before it decodes the
    * other files. The tabs' field series are saved last.
    */
   public final void saveAll() {
      writeSoftwareVersion(this.directory);
      writeFilterKeyVersion(this.directory);
      writeSiteUrls(this.spiderResults.getPendingUrls());
      writeSpiderStats();
      writeConfig(this.spiderResults.getConfig());
      writePerformanceData(this.spiderResults.getPerformanceMonitor());
      this.writeResults();
      this.saveFields();
   }

   /**
    * Follows the same sequence as saveAll, but the config and pending URLs come from the caller,
    * and the performance data written is that of a newly created monitor rather than the
    * session's.
    */
   public final void saveSession(SpiderConfigPersistableState config, List<UrlListItem> pendingUrls) {
      writeSoftwareVersion(this.directory);
      writeFilterKeyVersion(this.directory);
      writeSiteUrls(pendingUrls);
      writeSpiderStats();
      writeConfig(config);
      writePerformanceData(new SpiderPerformanceMonitor());
      this.writeResults();
      this.saveFields();
   }

   /**
    * Despite its name, this writes only the config and the tabs' field series, and no results.
    */
   public final void saveConfigAndResults() {
      writeConfig(this.spiderResults.getConfig());
      this.saveFields();
   }

   /**
    * Does not touch the version and site URL files and rewrites the rest; unlike saveAll, it
    * writes the config after the results.
    */
   public void saveCrawlState() {
      this.writeSpiderStats();
      this.writePerformanceData(this.spiderResults.getPerformanceMonitor());
      this.writeResults();
      this.writeConfig(this.spiderResults.getConfig());
      this.saveFields();
   }

   /**
    * Saves the field series of every tab for this session's diff side into the "fields" folder
    * that the constructor creates.
    */
   private void saveFields() {
      for (AbstractSeoElement tab : this.spiderResults.getSettings().getOverviewTabs()) {
         tab.saveFields(this.spiderResults.getMode());
      }
   }

   public final void writeResults() {
      // Stores the crawl analysis progress held by the URL store; DbProjectReader reads it back.
      writeSerialisedData("serializable_spider_results", this.directory, (out) -> {
         CrawlAnalysisProgress.write(this.spiderResults.getUrlStore().getLookup(), out);
      });
   }

   private static void writeSoftwareVersion(String baseDir) {
      writeSerialisedData("software_version", baseDir, (out) -> {
         String version = ProjectProperties.getInstance().getVersion();
         out.writeUTF(version);
      });
   }

   private static void writeFilterKeyVersion(String baseDir) {
      writeSerialisedData("filter_key_version", baseDir, (out) -> {
         // The filter key version written is the constant 1.
         out.writeInt(1);
      });
   }

   private void writeSiteUrls(List<UrlListItem> pendingUrls) {
      writeSerialisedData("site_urls", this.directory, (out) -> {
         // Encoding is delegated to CrawlFileWriter with an empty callback and a fresh
         // NoOpSpiderListener.
         NoOpSpiderListener listener = new NoOpSpiderListener();
         CrawlFileWriter.writeSiteUrls(() -> {
         }, pendingUrls, out, listener);
      });
   }

   private void writeSpiderStats() {
      writeSerialisedData("spider_stats", this.directory, (out) -> {
         this.spiderResults.getStats().write(out);
      });
   }

   /**
    * The config goes through SpiderConfigLoader rather than Java object streams, so it does not use
    * writeSerialisedData. Failure is handled the same way: it is logged and thrown as
    * IllegalStateException.
    */
   final void writeConfig(SpiderConfigPersistableState config) {
      // Saved to the plain spiderconfig.json path, whereas spiderConfigFile passes that path
      // through SpiderConfigLoader.resolveConfigFile when locating it for reading.
      File file = serialisedFile(new File(this.directory), "spiderconfig.json");

      try {
         SpiderConfigLoader.save(file, (Object) config);
      } catch (Exception e) {
         logger.error(() -> {
            return "Failed to write serialised data file spiderconfig.json";
         }, e);
         throw new IllegalStateException("writeConfig failed " + e.getLocalizedMessage());
      }
   }

   private void writePerformanceData(SpiderPerformanceMonitor performanceMonitor) {
      writeSerialisedData("performance_data", this.directory, (out) -> {
         NoOpSpiderListener listener = new NoOpSpiderListener();
         CrawlFileWriter.writePerformance(() -> {
         }, performanceMonitor, out, listener);
      });
   }

   /**
    * Each piece has its own file, so an exception here aborts the calling save method part-way,
    * and files already written by earlier steps stay in place.
    */
   private static void writeSerialisedData(String stateFileName, String baseDir, Serialisable serialisable) {
      try {
         String serialiseFileName = resolvePath(baseDir, stateFileName);

         // FileOutputStream creates or truncates the file. Closing the stream at the end of the
         // try block flushes the buffered bytes, so the file is complete only once serialise
         // returns without throwing.
         try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(serialiseFileName)))) {
            serialisable.serialise(out);
         }

      } catch (Exception e) {
         logger.error(() -> {
            return "Failed to write serialised data file " + stateFileName;
         }, e);
         // Only the message text is carried into the IllegalStateException; the full stack trace
         // is in the log entry above.
         throw new IllegalStateException("writeSerialisedData failed " + e.getLocalizedMessage());
      }
   }

   private static String resolvePath(String baseDir, String serialisedFilename) {
      // Every state file sits in the serialised_data subfolder: for example, base directory abc
      // and name site_urls give abc, serialised_data and site_urls joined by FileUtils2.
      return FileUtils2.buildPath(baseDir, new String[]{"serialised_data", serialisedFilename});
   }

   // rethrows any throwable without it having to be declared
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original throwable is thrown unchanged. Because the
      // method's return type is RuntimeException, callers write throw sneakyThrow(e) so the
      // compiler accepts that the branch ends there.
      throw (T) thrown;
   }
}
