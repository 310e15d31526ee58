/*
 * Stores base64 media returned for prompts as files, in one subdirectory per prompt id under a
 * named directory, with one file per crawled record named from its key and the store's extension.
 * saveMedia writes the subdirectory count and names to an object stream, then each subdirectory's
 * contents. readMedia reads them back in the same order, so the two must stay in step. Both report
 * throttled progress to a listener and a log.
 */
package seo.spider.results;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.file.DirectoryCreator;
import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.functions.InterruptibleAction;
import uk.co.mivotor.utils.utils.NumberFormats;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedConsumer;
import uk.co.mivotor.utils.utils.ThrottledLogger;

public class MediaStore {
   private static final Logger log = LogManager.getLogger(MediaStore.class);
   private static final ThrottledLogger progressThrottle;
   private final Path directory;
   private final String extension;

   /**
    * The extension is stored with a leading dot ("png" becomes ".png"). The base directory is
    * created at construction.
    */
   public MediaStore(Path parent, String directoryName, String extension) {
      this.directory = parent.resolve(directoryName);
      this.extension = "." + extension;
      DirectoryCreator.create(this.directory);
   }

   /**
    * For example, prompt 7 resolves to <directory>/prompt_7/<key-based name><extension>.
    */
   public final File fileFor(int promptId, AbstractCacheableData record) {
      String fileName = this.fileName(record);
      return this.promptDirectory(promptId).resolve(fileName).toFile();
   }

   public final Path promptDirectory(int promptId) {
      return this.directory.resolve("prompt_" + promptId);
   }

   /**
    * Not final, so subclasses may name files differently; fileFor and writeMedia both go through
    * it.
    */
   public String fileName(AbstractCacheableData record) {
      return FileUtils2.toFileName(record.getKey(), this.extension);
   }

   /**
    * The prompt directory is created on demand. An IOException is logged rather than thrown, but
    * input that is not valid base64 makes the decoder throw IllegalArgumentException, which is not
    * caught.
    */
   public final void writeMedia(String media, int promptId, AbstractCacheableData record) {
      File file = this.fileFor(promptId, record);
      Path parent = file.toPath().getParent();
      if (!parent.toFile().exists()) {
         DirectoryCreator.create(parent);
      }

      try {
         FileOutputStream fos = new FileOutputStream(file);

         try {
            fos.write(Base64.getDecoder().decode(media));
         } catch (Throwable e) {
            try {
               fos.close();
            } catch (Throwable closeError) {
               e.addSuppressed(closeError);
            }

            throw e;
         }

         fos.close();
      } catch (IOException e) {
         log.error(() -> {
            return "failed to write media " + e;
         }, e);
      }

   }

   /**
    * Mirrors saveMedia: the count comes first, then that many names, then each directory's data in
    * that order. All names are read before any directory, because the directory data follows the
    * whole name list in the stream.
    */
   public final void readMedia(RateLimitedConsumer<Progress> progressListener, ObjectInputStream in, InterruptibleAction interrupt) throws IOException {
      int count = in.readInt();
      List<String> names = new ArrayList<>();

      for (int i = 0; i < count; ++i) {
         names.add(in.readUTF());
      }

      for (String name : names) {
         File dir = this.directory.resolve(name).toFile();
         DirectoryStore.readDirectory(dir, (done, total) -> {
            reportProgress("mediastore.reading", "Read", progressListener, done.intValue(), total.intValue());
         }, in, interrupt, this.extension);
      }

      progressListener.flush();
   }

   /**
    * Writes the count and every name before any directory contents, which is the layout readMedia
    * expects.
    */
   public final void saveMedia(RateLimitedConsumer<Progress> progressListener, ObjectOutputStream out, InterruptibleAction interrupt) throws IOException {
      List<File> dirs = FileUtils2.listFiles(this.directory.toFile());
      out.writeInt(dirs.size());

      for (File dir : dirs) {
         out.writeUTF(dir.getName());
      }

      for (File dir : dirs) {
         DirectoryStore.writeDirectory(dir, (done, total) -> {
            reportProgress("mediastore.saving", "Written", progressListener, done.intValue(), total.intValue());
         }, out, interrupt);
      }

      progressListener.flush();
   }

   /**
    * The progress fraction is done over total as a double; for example, 50 of 200 gives 0.25.
    */
   private static void reportProgress(String tag, String action, RateLimitedConsumer<Progress> progressListener, int progressWritten, int totalItems) {
      progressListener.submit(() -> {
         return new Progress((double)progressWritten / (double)totalItems, Messages.format(tag, NumberFormats.GROUPED.format(progressWritten), NumberFormats.GROUPED.format(totalItems)));
      });
      progressThrottle.log(action + " " + NumberFormats.PLAIN.format(progressWritten) + " of " + NumberFormats.PLAIN.format(totalItems) + " media files");
   }

   static {
      progressThrottle = new ThrottledLogger(log, 5);
   }
}
