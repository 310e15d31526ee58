/*
 * Runs a report export on the calling thread and handles file naming, progress messages,
 * cancellation and cleanup; subclasses only implement writeContent. run writes one file for all
 * URLs and, if segmented and segments exist, one file per segment followed by a total file. A user
 * cancel or memory pressure interrupts the registered running thread. checkCancelled, called from
 * subclass loops, turns that interrupt into an InterruptedException, which run handles by
 * reporting the cancel, deleting local output and closing the session.
 */
package seo.spider.reports;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.spider.SpiderTaskUpdate;
import seo.spider.time.StopWatch;
import seo.spider.time.StopWatchResult;
import seo.spider.ui.SegmentLabels;
import seo.spider.util.memory.Cancelable;
import seo.spider.util.memory.MemoryEvent;
import seo.spider.util.memory.MemoryMonitor;
import uk.co.mivotor.db.utils.OperationInterruptedException;
import uk.co.mivotor.seospider.exports.ExportFailure;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.upgrade.CancellationReason;
import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.report.ReportWriter;
import uk.co.mivotor.utils.report.WriterException;
import uk.co.mivotor.utils.report.WriterFactory;
import uk.co.mivotor.utils.savelocation.SaveLocationData;
import uk.co.mivotor.utils.utils.Cancellable;

abstract class ExportTask<T extends BaseReport> implements Runnable, Cancelable, Cancellable
{
   private static final Logger logger = LogManager.getLogger(ExportTask.class);

   protected final String title;

   protected final T context;
   private final String baseName;
   private final VoidCallback cancelHandler;
   /**
    * False while content is written and true only while the writer is being closed afterwards, so
    * memory pressure can cancel the writing but not the final flush.
    */
   private volatile boolean writing;

   /**
    * Set by requestCancel before it interrupts, and passed on by run when it reports the
    * cancellation.
    */
   private CancellationReason cancelReason = CancellationReason.UNDEFINED;
   private Thread runningThread;
   private final MemoryMonitor fileWatcher;
   private final Path outputPath;

   /**
    * If set to <code>true</code> and segments are defined, a file per segment and one for the total segment
    * are written in addition to the file for all URLs.
    */
   protected boolean segmented;

   protected ExportTask(final String baseName, final T context)
   {
      this(baseName, context,  Messages.get("report.writing_report_to_file.progress", baseName, context.getOutputFile().getName()));
   }

   private ExportTask(final String baseName, final T context, final String title)
   {
      this.baseName = baseName;
      this.context = context;
      // Closes the session info of the results; run invokes this only on the cancellation path.
      this.cancelHandler = () -> context.getResultsFor().getSessionInfo().close();
      this.title = title;
      this.outputPath = context.getStore().getRoot().getExportSettings().getOutputDir();
      this.fileWatcher = new MemoryMonitor(outputPath, this);
   }

   protected abstract void writeContent(final SegmentInfo segment, final ReportWriter writer) throws InterruptedException;

   @Override
   public final void run()
   {
      attachThread();
      final StopWatch stopWatch = new StopWatch();
      stopWatch.start();
      context.getConfig().register(this);
      try
      {
         final List<SegmentInfo> segments = new ArrayList<>();
         // The ALL segment always comes first. TOTAL is appended only after at least one real
         // segment, so with segmentation on but no segments defined, only one file is written.
         segments.add(SegmentInfo.ALL);
         if (segmented)
         {
            final List<SegmentInfo> additional = context.getResultsFor().getPersistableState().getSegments().getSegmentList();
            if (!additional.isEmpty())
            {
               segments.addAll(additional);
               segments.add(SegmentInfo.TOTAL);
            }
         }
         for (var segmentInfo : segments)
         {
            final Path outputPath = this.outputPath;
            var ref = context.getOutputFileRef();
            // Example: with output file report.csv and a segment labelled L, the file becomes
            // report_L.csv in the same directory; without an extension it is report_L.
            if (!segmentInfo.equals(SegmentInfo.ALL))
            {
               // each segment gets its own file next to the original one, named with the segment label
               final Path fullPath = ref.getFile().toPath();
               String baseName = FilenameUtils.getBaseName(fullPath.getFileName().toString());
               String extension = FilenameUtils.getExtension(fullPath.getFileName().toString());
               String newName = baseName + "_" + SegmentLabels.of(segmentInfo.getIndex());
               if (!extension.isBlank())
               {
                  newName += "." + extension;
               }
               final Path newFile = fullPath.getParent().resolve(newName);
               final File file = newFile.toFile();
               // Builds a save location from the original one with only the file replaced.
               ref = SaveLocationData.from(context.getOutputFileRef()).withFile(file).copy();
            }
            String name = baseName;
            if (!segmentInfo.equals(SegmentInfo.ALL))
            {
               name = baseName + "_" + SegmentLabels.of(segmentInfo.getIndex());
            }
            // try-with-resources closes each writer before the next segment starts; the close
            // happens after the flushing message has been published.
            try (final ReportWriter writer = WriterFactory.create(outputPath, ref, name))
            {
               writing = false;
               fileWatcher.start();
               SpiderTaskUpdate of = new SpiderTaskUpdate(title);
               context.getConfig().publish(of);
               writeContent(segmentInfo, writer);
               writing = true;
               context.getConfig().publish(new SpiderTaskUpdate(Messages.get("report.progress.flushing_output")));
            }
         }
         logCompletion(stopWatch, "");
      }
      catch (WriterException e)
      {
         // A WriterException still ends as a completed export, with its message passed to finish
         // instead of an empty string.
         logger.info("Success with exception {}", e, e);
         logCompletion(stopWatch, e.getMessage());
      }
      catch (InterruptedException | OperationInterruptedException e)
      {
         // The thread is detached first, so a later cancel request is reported directly instead of
         // interrupting.
         detachThread();
         // finish without error
         logger.info("{} has been cancelled", baseName);
         context.getConfig().cancelled(cancelReason);
         cleanupOutput();
         cancelHandler.call();
         // checkCancelled consumed the interrupt flag through Thread.interrupted, so the flag is
         // set again here for the caller.
         Thread.currentThread().interrupt();
      }
      catch (Exception e)
      {
         detachThread();
         logger.warn(() -> "Failed to write " + baseName + " " + e, e);
         context.getConfig().publish(new ExportFailure(e.getLocalizedMessage()));
         cleanupOutput();
      }
      finally
      {
         // Stops the memory monitor on every outcome.
         fileWatcher.stop();
         writing = false;
      }
   }

   private void logCompletion(final StopWatch stopWatch, final String frag)
   {
      final StopWatchResult elapsed = stopWatch.stop();
      detachThread();
      context.getConfig().finish(frag);
      logger.info("Completed writing {} in {}", baseName, elapsed);
   }

   @Override
   public final void cancel()
   {
      requestCancel(CancellationReason.USER_CANCELLED);
   }

   @Override
   public void onMemoryPressure(final MemoryEvent evt)
   {
      // Only usage above 95 percent counts: 96 cancels, 95 does not.
      if (!writing && evt.getPercent() > 95)
      {
         requestCancel(CancellationReason.lowMemory(Messages.get("cancellation.reason.memory.report")));
      }
   }

   /**
    * SneakyThrows lets this throw the checked InterruptedException without declaring it, so
    * writeContent overrides that do not declare it can still abort.
    */
   @SneakyThrows
   protected static final void checkCancelled(final ReportWriter writer)
   {
      if (Thread.interrupted())
      {
         // The writer's output is disabled before the exception unwinds the caller's loop.
         writer.disableOutput();
         throw new InterruptedException("Cancelled");
      }
   }

   private void cleanupOutput()
   {
      // Only a local save location is deleted; other locations are left as they are.
      if (context.getOutputFileRef().isLocal())
      {
         FileUtils2.delete(context.getOutputFileRef().getFile());
      }
   }

   private synchronized void attachThread()
   {
      this.runningThread = Thread.currentThread();
   }

   private synchronized void detachThread()
   {
      this.runningThread = null;
   }

   /**
    * Synchronized with attachThread and detachThread, so the thread check and the interrupt see
    * one consistent runningThread. With no running thread, the cancellation is reported to the
    * config at once and cancelReason is left unchanged.
    */
   private synchronized void requestCancel(final CancellationReason reason)
   {
      logger.info("Requested cancel of {}, reason: {}", baseName, reason.getMessage());
      if (runningThread != null)
      {
         this.cancelReason = reason;
         runningThread.interrupt();
      }
      else
      {
         context.getConfig().cancelled(reason);
      }
   }
}
