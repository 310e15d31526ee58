/*
 * Copies a file to a chosen save location on its own single-thread executor and reports byte
 * progress to a CrawlSettings listener. start builds the task, registers it with the listener as a
 * Cancellable, then queues copyFile. The copy moves data in chunks of up to 1 MiB through
 * FileChannel.transferTo and checks the cancelled flag before each chunk. When the loop ends, the
 * listener receives either a user-cancelled reason or an empty string.
 */
package seo.spider.ui.menu;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.reports.CrawlSettings;
import seo.spider.spider.SpiderTaskUpdate;

import uk.co.mivotor.seospider.exports.ExportErrorUpdate;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.upgrade.CancellationReason;
import uk.co.mivotor.utils.threads.NamedThreadFactory;
import uk.co.mivotor.utils.savelocation.SaveLocationData;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.NumberFormats;

public final class FileExportTask implements Cancellable
{
   private static final Logger LOGGER = LogManager.getLogger(FileExportTask.class);

   private final Executor executor;
   private final Path sourcePath;
   private final Path targetPath;
   private final CrawlSettings listener;
   private final String name;

   /**
    * Set by cancel and read only between chunks, so a chunk already in progress still finishes.
    */
   private boolean cancelled;

   private FileExportTask(String name, Path sourcePath, Path targetPath, CrawlSettings listener)
   {
      this.name = name;
      this.sourcePath = sourcePath;
      this.targetPath = targetPath;
      // Each task gets its own executor thread, named after the export.
      this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(name));
      this.listener = listener;
   }

   public static void start(String name, Path sourcePath, CrawlSettings listener, SaveLocationData targetLocation)
   {
      FileExportTask task = new FileExportTask(name, sourcePath, targetLocation.getFile().toPath(), listener);

      // Registration comes before queuing, so a cancel can reach the task while the copy runs.
      task.listener.register(task);
      task.executor.execute(task::copyFile);
   }

   @Override
   public void cancel()
   {
      cancelled = true;
   }

   private void copyFile()
   {
      try (FileInputStream fis = new FileInputStream(sourcePath.toFile());
           FileOutputStream fos = new FileOutputStream(targetPath.toFile());
           FileChannel source = fis.getChannel();
           FileChannel target = fos.getChannel();
      )
      {
         long totalLength = source.size();
         // For a 2,500,000-byte file the chunk is 1,048,576, giving positions 1,048,576, 2,097,152
         // and finally 2,500,000. For an empty file the loop never runs.
         long chunkSize = Math.min(totalLength, 1024 * 1024);

         long pos = 0L;

         while (pos < totalLength && !cancelled)
         {
            // Advances by the bytes actually moved, since transferTo may move fewer than
            // requested.
            pos += source.transferTo(pos, chunkSize, target);

            long currentProgress = pos;

            listener.publish(new SpiderTaskUpdate(Messages.format("report.exporting.progress",
                                                                  NumberFormats.FORMATTER.format(currentProgress),
                                                                  NumberFormats.FORMATTER.format(totalLength)), (int) currentProgress, (int) totalLength));
         }
      }
      catch (IOException e)
      {
         // The error is logged and published, and the final publish below still follows.
         LOGGER.error(() -> name + " export failed, " + e, e);
         listener.publish(new ExportErrorUpdate(Messages.format("report.exporting.failed", targetPath.toString())));
      }

      // Runs after success, failure or cancel alike.
      if (cancelled)
      {
         listener.publish(CancellationReason.USER_CANCELLED);
      }
      else
      {
         listener.publish("");
      }
   }
}
