/*
 * Saves a spider configuration's persistable state to files with Java serialization and restores
 * it, either from a user default file in a given directory or from freshly built system defaults.
 * load(SpiderConfig) picks the path by the full-version flag. The user path runs prepare on each
 * mode config, reads the default file through a class filter, then calls applyState and
 * applyConfig. Any failure other than a missing file falls back to system defaults and reports
 * false. Saving writes the active mode's config first, then every other mode's, then the shared
 * default file.
 */
package seo.spider.config;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.util.Iterator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.SpiderMode;

public class DefaultConfigStore implements id247932021 {
   private static final Logger LOG = LogManager.getLogger(seo.spider.config.DefaultConfigStore.class);
   // Classes a config stream may hold: the project's own and the JDK's lang, collection and time types
   private static final ObjectInputFilter STATE_FILTER = ObjectInputFilter.Config.createFilter("seo.spider.**;uk.co.mivotor.**;java.lang.*;java.util.**;java.time.*;!*");
   /**
    * Folder holding the defaultconfig file used by the user-default load, save-all and reset
    * paths.
    */
   private final Path directory;

   public DefaultConfigStore(Path directory) {
      this.directory = directory;
   }

   /**
    * Returns false only when the full version is enabled and the user default load fails with an
    * error other than a missing file; the system-default path always yields true.
    */
   public final boolean load(seo.spider.config.SpiderConfig context) {
      LOG.debug(() -> uk.co.mivotor.utils.crypto.AesGcmCipher.decrypt("VzOP1OX1BHwUx7YS1n3iostGZxuhhq6aR4Cv21h8P/MoKz2quM8V0s2wx0b8xrgkbw/C0a56Ui2u6Lo6ZDBRbQ==") + context.getExcludeConfig().isFullVersionEnabled());
      boolean success = true;
      if (context.getExcludeConfig().isFullVersionEnabled()) {
         success = this.loadUserDefault(context);
      } else {
         loadSystemDefault(context);
      }

      return success;
   }

   /**
    * Keeps the context's mode across the load: it is captured before the file's state replaces the
    * persistable state, then handed back to that new state after applyState.
    */
   public static void load(File f, seo.spider.config.SpiderConfig context) throws IOException, ClassNotFoundException {
      SpiderMode currentMode = context.getMode();
      context.id1986286646(readState(f));
      applyState(context.getPersistableState());
      context.getPersistableState().id1986286646(currentMode);
      LOG.info(() -> {
         return "Config loaded from " + f.getAbsolutePath();
      });
   }

   /**
    * Reads and applies a state without attaching it to any SpiderConfig.
    */
   public static SpiderConfigPersistableState loadState(File f) throws IOException, ClassNotFoundException {
      SpiderConfigPersistableState state = readState(f);
      applyState(state);
      return state;
   }

   public final SpiderConfigPersistableState loadState() throws IOException, ClassNotFoundException {
      return loadState(defaultFile(this.directory));
   }

   /**
    * Adjusts a config before use. Under MEMORY storage, segments are cleared and the segments
    * config gets id1986286646(false). RENDER mode falls back to STANDARD when the platform check
    * fails. Only the render fallback sets the flag in the returned id990626564, so a segment clear
    * alone still reports false.
    */
   public static id990626564 prepare(seo.spider.config.SpiderConfig context) {
      boolean adjusted = false;
      if (context.getExcludeConfig().id().id1986286646() == CrawlerStorageMode.MEMORY) {
         context.getSegmentsConfig().getSegments().clear();
         context.getSegmentsConfig().id1986286646(false);
      }

      if (context.getCrawlConfig().getCrawlerMode() == CrawlerMode.RENDER && !seo.spider.spider.b.id185793919.id1986286646_3.id247932021(context.id().id185793919())) {
         CrawlerMode standard = CrawlerMode.STANDARD;
         LOG.info(() -> {
            return "Java Script rendering not supported on this platform, changing mode to: " + standard;
         });
         context.getCrawlConfig().id1986286646(standard);
         adjusted = true;
      }

      return new id990626564(adjusted);
   }

   private static File defaultFile(Path dir) {
      // For example, a directory of /home/u/cfg on a Unix system gives /home/u/cfg/defaultconfig.
      return new File(dir + System.getProperty("file.separator") + "defaultconfig");
   }

   /**
    * Builds a new state from the full-version flag and passes it to the config registered for the
    * current display mode.
    */
   public static SpiderConfigPersistableState createState(seo.spider.config.SpiderConfig context) {
      id1042291041 configs = context.id406866189();
      SpiderMode runtimeMode = context.getExcludeConfig().getDisplayConfig().id1702790497();
      SpiderConfigPersistableState state = new SpiderConfigPersistableState(context.getExcludeConfig().isFullVersionEnabled());
      configs.id1986286646(runtimeMode).id1986286646(state);
      return state;
   }

   public static SpiderConfigPersistableState readState(File f) throws IOException, ClassNotFoundException {
      try (FileInputStream fis = new FileInputStream(f);
           BufferedInputStream bis = new BufferedInputStream(fis);
           ObjectInputStream in = new ObjectInputStream(bis)) {
         // The filter must be in place before the first readObject call, or the classes in the
         // stream would not be checked.
         in.setObjectInputFilter(STATE_FILTER);
         return (SpiderConfigPersistableState)in.readObject();
      } catch (IOException e) {
         // Rethrow the wrapped cause directly so callers can tell it apart from plain I/O failures
         Object error;
         // Unwraps this exception type from an IOException's cause so callers can catch it by its
         // own type; every other IOException is rethrown as is.
         if ((error = e.getCause()) instanceof uk.co.mivotor.seospider.f.b.id1986286646) {
            uk.co.mivotor.seospider.f.b.id1986286646 versionError = (uk.co.mivotor.seospider.f.b.id1986286646)error;
            throw versionError;
         } else {
            throw e;
         }
      }
   }

   private static void writeState(File f, SpiderConfigPersistableState state) throws IOException {
      // FileOutputStream truncates an existing file, so each save replaces the previous contents
      // rather than appending.
      try (FileOutputStream fos = new FileOutputStream(f);
           BufferedOutputStream bos = new BufferedOutputStream(fos);
           ObjectOutputStream out = new ObjectOutputStream(bos)) {
         out.writeObject(state);
      }
   }

   private static void applyState(SpiderConfigPersistableState state) {
      state.id1491090013().id234677204().id234677204();
      state.id896187477().id1986286646().id234677204();
   }

   /**
    * Nothing is applied when no config is registered for the current display mode, because the
    * lookup then returns null.
    */
   private static void applyConfig(seo.spider.config.SpiderConfig context) {
      seo.spider.config.id1088717679 spiderConfig = context.id406866189().id1986286646(context.getExcludeConfig().getDisplayConfig().id1702790497());
      if (spiderConfig != null) {
         spiderConfig.id1986286646(context.getPersistableState());
      }

   }

   private boolean loadUserDefault(seo.spider.config.SpiderConfig context) {
      LOG.debug("Loading user default config");
      boolean success = true;

      try {
         // Registers prepare with each mode config before the state is read.
         context.id406866189().id1986286646().forEach((config) -> {
            config.id1986286646(DefaultConfigStore::prepare);
         });
         context.id1986286646(readState(defaultFile(this.directory)));
         applyState(context.getPersistableState());
         applyConfig(context);
         LOG.debug(() -> {
            return "User default config loaded, config: " + context;
         });
      } catch (FileNotFoundException e) {
         LOG.info("No user default config to load");
         loadSystemDefault(context);
      } catch (Exception e) {
         LOG.warn(() -> {
            return "Unable to load user default config: " + e;
         }, e);
         loadSystemDefault(context);
         success = false;
      }

      return success;
   }

   /**
    * Builds a new state from the full-version flag instead of reading a file, then applies it the
    * same way as the user path.
    */
   private static void loadSystemDefault(seo.spider.config.SpiderConfig context) {
      context.id406866189().id1986286646().forEach(id1088717679::id);
      context.id1986286646(new SpiderConfigPersistableState(context.getExcludeConfig().isFullVersionEnabled()));
      applyState(context.getPersistableState());
      applyConfig(context);
      LOG.debug(() -> {
         return "System default config loaded, config: " + context;
      });
   }

   /**
    * Resets to defaults. Each mode config gets id185793919 and the context gets a new state, which
    * is passed to the current mode's config. The default file then goes to FileUtils2.id406866189.
    */
   public final void id185793919(Object o) {
      seo.spider.config.SpiderConfig context = (seo.spider.config.SpiderConfig)o;
      context.id406866189().id1986286646().forEach(id1088717679::id185793919);
      context.id1986286646(new SpiderConfigPersistableState(context.getExcludeConfig().isFullVersionEnabled()));
      SpiderMode runtimeMode = context.getExcludeConfig().getDisplayConfig().id1702790497();
      context.id406866189().id1986286646(runtimeMode).id1986286646(context.getPersistableState());
      uk.co.mivotor.utils.files.FileUtils2.id406866189(defaultFile(this.directory));
   }

   public final void id142006137(Object o) throws IOException {
      seo.spider.config.SpiderConfig context = (seo.spider.config.SpiderConfig)o;
      SpiderMode runtimeMode = context.getExcludeConfig().getDisplayConfig().id1702790497();
      id1088717679 runtimeConfig = context.id406866189().id1986286646(runtimeMode);
      // The active mode's config takes the current state before its own file is written, so that
      // file reflects the live settings.
      runtimeConfig.id142006137(context.getPersistableState());
      writeState(runtimeConfig.id406866189(), runtimeConfig.id142006137());
      SpiderMode activeMode = context.getExcludeConfig().getDisplayConfig().id1702790497();
      // Excludes the mode just written, so each mode's file is written once.
      Iterator iterator = context.id406866189().id1986286646().stream().filter((c) -> {
         return c.id1986286646() != activeMode;
      }).toList().iterator();

      while(iterator.hasNext()) {
         id1088717679 config = (id1088717679)iterator.next();
         writeState(config.id406866189(), config.id142006137());
      }

      // Written last, so the default file holds the same state given to the active mode's config.
      writeState(defaultFile(this.directory), context.getPersistableState());
   }

   /**
    * Writes only the context's persistable state to the chosen file. The version is logged only
    * when one is present.
    */
   public final void id142006137(File file, Object o) throws IOException {
      seo.spider.config.SpiderConfig context = (seo.spider.config.SpiderConfig)o;
      if (context.id1434253325() != null) {
         LOG.info(() -> {
            return String.format("Saving config from version %s", context.id1434253325().id1986286646());
         });
      }

      writeState(file, context.getPersistableState());
      LOG.info(() -> {
         return "Config saved to " + file.getAbsolutePath();
      });
   }

   /**
    * o must be a SpiderConfig; any other type fails the cast with ClassCastException.
    */
   public final void id1986286646(File file, Object o) throws IOException, ClassNotFoundException {
      seo.spider.config.SpiderConfig context = (seo.spider.config.SpiderConfig)o;
      load(file, context);
   }

   /**
    * Same cast rule as above; the result is the one load(SpiderConfig) returns.
    */
   public final boolean id1986286646(Object o) {
      seo.spider.config.SpiderConfig context = (seo.spider.config.SpiderConfig)o;
      return this.load(context);
   }
}
