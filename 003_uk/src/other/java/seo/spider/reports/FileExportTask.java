/*
 * Writes up to two files per URL in a filtered crawl view on a background thread, reporting
 * progress to a ReportVisitor. start registers the task with the listener and hands run to the
 * executor. run fetches the view, asks the subclass for each item's target files through
 * fileNamesFor, and fills them with render applied to the item's charset and language values.
 * cancel only sets a flag that the loop checks before each item. At the end the listener gets
 * either a cancel or a finish call.
 */
package seo.spider.reports;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javafx.util.Pair;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.spider.SpiderTaskUpdate;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.NumberFormat;

abstract class FileExportTask implements Cancellable
{
   private static final Logger LOG;
   private final Executor executor;
   private final File outputDir;
   private final CrawlSessionResults results;
   private final CrawlDiffType rows;
   private final SeoElementFilterKey filterKey;
   private final ReportVisitor listener;
   /**
    * volatile so a cancel set from another thread is seen by the worker loop.
    */
   private volatile boolean cancelled;
   
   FileExportTask(final ReportVisitor listener, final File outputDir, final CrawlSessionResults results, final CrawlDiffType rows, final SeoElementFilterKey filterKey, final NamedThreadFactory threadFactory)
   {
      this.cancelled = false;
      this.listener = listener;
      this.outputDir = outputDir;
      this.results = results;
      this.rows = rows;
      this.filterKey = filterKey;
      // Each task gets its own single-thread executor from the given factory, so its items are
      // written one after another on one thread.
      this.executor = Executors.newSingleThreadExecutor(threadFactory);
   }
   
   @Override
   public void cancel()
   {
      this.cancelled = true;
   }
   
   final void start()
   {
      this.listener.register(this);
      this.executor.execute((Runnable)this::run);
   }
   
   abstract Pair<File, File> fileNamesFor(final AbstractLink p0);
   
   abstract String render(final String p0);
   
   final File fileFor(final String fileName)
   {
      return new File(this.outputDir.getPath() + File.separator + fileName);
   }
   
   private void run()
   {
      // The segment count from results is passed as fetch's first argument, together with the row
      // type and filter key.
      final UrlListView fetch = this.results.fetch(this.results.getSegmentCount(), this.rows, this.filterKey);
      final int size = fetch.size();
      // The flag is checked before each item, so a cancel takes effect only after the current
      // item's files are written.
      for (int i = 0; i < size && !this.cancelled; ++i)
      {
         final AbstractLink item = fetch.getUrl(i);
         final Pair<File, File> files = this.fileNamesFor(item);
         this.writeFile((File)files.getKey(), item.getCharset());
         this.writeFile((File)files.getValue(), item.getLanguage());
         // The message shows the zero-based index, so for 10 items the last update reads 9 of 10.
         this.listener.publish(new SpiderTaskUpdate(Messages.translate("report.exporting.progress", new Object[] { NumberFormat.USER.format(i), NumberFormat.USER.format(size) }), i, size));
      }
      // If cancel arrives after the last item, the listener still gets a cancel rather than
      // finish.
      if (this.cancelled)
      {
         this.listener.cancel(CancelReason.USER_CANCELLED);
      }
      else
      {
         this.listener.finish("");
      }
   }
   
   private void writeFile(final File out, final String x)
   {
      // Empty text or a null file skips the write; a null text throws NullPointerException from
      // isEmpty.
      if (!x.isEmpty() && out != null)
      {
         final String data = this.render(x);
         writeContent(data, out);
      }
   }
   
   private static void writeContent(final String text, final File out)
   {
      // FileOutputStream replaces any existing file, and try-with-resources closes it. An
      // IOException is logged and swallowed, so the loop moves on to the next file.
      try (final FileOutputStream o = new FileOutputStream(out))
      {
         IOUtils.write(text, o, StandardCharsets.UTF_8);
      }
      catch (final IOException e)
      {
         FileExportTask.LOG.error(() -> "Failed to save file: " + out + ", " + e, e);
      }
   }
   
   static {
      LOG = LogManager.getLogger((Class)FileExportTask.class);
   }
}
