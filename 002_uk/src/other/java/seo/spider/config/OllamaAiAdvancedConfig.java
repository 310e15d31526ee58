/*
 * Advanced Ollama settings: server URL, completion and embedding paths, and a page content limits
 * object, stored as a versioned object-stream file named ollama_advanced_config in a given
 * directory. write always emits version 3 with three UTF strings, then the limits object's own
 * serialization. read switches on the version, using default paths for version 2 files and
 * rejecting any other version. The static load starts from defaults and overwrites them from the
 * file. On any IOException it falls back to fresh defaults and saves them, so a file exists
 * afterwards.
 */
package seo.spider.config;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OllamaAiAdvancedConfig {
   private static final Logger LOG = LogManager.getLogger(OllamaAiAdvancedConfig.class);
   private static String DEFAULT_SERVER_URL = "http://localhost:11434";
   private static String DEFAULT_COMPLETIONS_PATH = "/api/generate";
   private static String DEFAULT_EMBEDDINGS_PATH = "/api/embeddings";
   private static final int VERSION = 3;
   /**
    * Matches a run of slashes at the end, e.g. "host/api//" becomes "host/api".
    */
   private static final Pattern TRAILING_SLASHES = Pattern.compile("/+$");
   private static final String FILE_NAME = "ollama_advanced_config";
   private String serverUrl;
   private id406866189 pageContentLimitsConfig;
   private String completionsModelPath;
   private String embeddingsModelPath;

   public OllamaAiAdvancedConfig() {
      this.serverUrl = DEFAULT_SERVER_URL;
      this.pageContentLimitsConfig = new id406866189();
      this.completionsModelPath = DEFAULT_COMPLETIONS_PATH;
      this.embeddingsModelPath = DEFAULT_EMBEDDINGS_PATH;
   }

   public String getServerUrl() {
      return this.serverUrl;
   }

   public void setServerUrl(String serverUrl) {
      // A null argument throws NullPointerException from the matcher; the other setters store
      // values unchanged.
      this.serverUrl = TRAILING_SLASHES.matcher(serverUrl).replaceAll("");
   }

   public String getCompletionsModelPath() {
      return this.completionsModelPath;
   }

   public void setCompletionsModelPath(String completionsModelPath) {
      this.completionsModelPath = completionsModelPath;
   }

   public String getEmbeddingsModelPath() {
      return this.embeddingsModelPath;
   }

   public void setEmbeddingsModelPath(String embeddingsModelPath) {
      this.embeddingsModelPath = embeddingsModelPath;
   }

   public final id406866189 getPageContentLimitsConfig() {
      return this.pageContentLimitsConfig;
   }

   public static OllamaAiAdvancedConfig load(id117210739 context) {
      // The directory comes from the context; the file inside it is resolved by resolveFile.
      Path holder = context.id185793919();
      OllamaAiAdvancedConfig result = new OllamaAiAdvancedConfig();

      try (FileInputStream fis = new FileInputStream(resolveFile(holder).toFile());
           ObjectInputStream in = new ObjectInputStream(fis)) {
         result.read(in);
      } catch (IOException e) {
         LOG.warn("Problem loading OllamaAiAdvancedConfig: {}, saving a default", e.getLocalizedMessage());
         // A new instance is needed because read may have overwritten some fields of result before
         // failing.
         result = new OllamaAiAdvancedConfig();
         // save logs and swallows its own errors, so load always returns a usable config even if
         // nothing could be written.
         result.save(holder);
      }

      return result;
   }

   /**
    * Creates or truncates the file; a missing directory surfaces as an IOException that is only
    * logged.
    */
   public final void save(Path holder) {
      try (FileOutputStream fos = new FileOutputStream(resolveFile(holder).toFile());
           ObjectOutputStream out = new ObjectOutputStream(fos)) {
         this.write(out);
      } catch (IOException e) {
         LOG.warn(e, e);
      }

   }

   /**
    * If reading fails partway, the fields already read keep their new values and the rest keep
    * their old ones.
    */
   public final void load(Path holder) {
      try (FileInputStream fis = new FileInputStream(resolveFile(holder).toFile());
           ObjectInputStream in = new ObjectInputStream(fis)) {
         this.read(in);
      } catch (IOException e) {
         LOG.error("Problem loading OllamaAiAdvancedConfig", e);
      }

   }

   public String toString() {
      // The labels use m-prefixed names that differ from the field names.
      return (new uk.co.mivotor.utils.R.id406866189("OllamaAiAdvancedConfig", this)).id1986286646("mServerUrl", this.serverUrl).id1986286646("mCompletionsModelPath", this.completionsModelPath).id1986286646("mEmbeddingsModelPath", this.embeddingsModelPath).id1986286646("mPageContentLimitsConfig", this.pageContentLimitsConfig).toString();
   }

   private static Path resolveFile(Path holder) {
      return holder.resolve("ollama_advanced_config");
   }

   private void write(ObjectOutputStream o) throws IOException {
      // This literal must match the case in read that parses this layout; adding a field needs a
      // new version number and case.
      o.writeInt(3);
      o.writeUTF(this.serverUrl);
      o.writeUTF(this.completionsModelPath);
      o.writeUTF(this.embeddingsModelPath);
      this.pageContentLimitsConfig.id1986286646(o);
   }

   private void read(ObjectInputStream in) throws IOException {
      int version = in.readInt();
      switch(version) {
      case 2:
         this.readV2(in);
         break;
      case 3:
         this.readV3(in);
         break;
      // Version 1, 0 or anything above 3 reaches here and makes the static load reset to defaults.
      default:
         throw new IOException("Wrong version number " + version);
      }

   }

   private void readV2(ObjectInputStream in) throws IOException {
      this.serverUrl = in.readUTF();
      // Version 2 files have no path fields, so the defaults fill them.
      this.completionsModelPath = DEFAULT_COMPLETIONS_PATH;
      this.embeddingsModelPath = DEFAULT_EMBEDDINGS_PATH;
      this.pageContentLimitsConfig = id406866189.id1986286646(in);
   }

   private void readV3(ObjectInputStream in) throws IOException {
      // The reads must keep the exact order of write: URL, completions path, embeddings path,
      // limits.
      this.serverUrl = in.readUTF();
      this.completionsModelPath = in.readUTF();
      this.embeddingsModelPath = in.readUTF();
      this.pageContentLimitsConfig = id406866189.id1986286646(in);
   }
}
