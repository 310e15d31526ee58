/*
 * Starts a ReportFileCopyTask's copyFiles on its own single-thread executor so the copy runs off
 * the caller's thread. launch is the only entry point: it resolves the destination from the
 * SaveLocationData file, builds the task and executor together, and queues one job.
 */
package seo.spider.ui.menu;

import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

import seo.spider.reports.CrawlSettings;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.savelocation.SaveLocationData;
import uk.co.mivotor.utils.threads.NamedThreadFactory;

public final class VisualisationLauncher {

  private final ReportFileCopyTask worker;

  private final Executor executor;

  private VisualisationLauncher(
      final String viewName,
      final Path tempDir,
      final Path dstPath,
      final Function<AbstractCacheableData, String> directoryNameExtractor,
      final Predicate<AbstractCacheableData> typeCriteria,
      final CrawlSettings configuration,
      final Map<String, AbstractCacheableData> crawlData
  ) {
    this.worker = new ReportFileCopyTask(
        viewName,
        tempDir,
        dstPath,
        directoryNameExtractor,
        typeCriteria,
        configuration,
        crawlData
    );
    // Threads are named after the view, so each launch gets a dedicated, identifiable worker
    // thread.
    this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(viewName));
  }

  public static void launch(
      final String viewName,
      final Path tempDir,
      final Function<AbstractCacheableData, String> directoryNameExtractor,
      final Predicate<AbstractCacheableData> typeCriteria,
      final CrawlSettings configuration,
      final Map<String, AbstractCacheableData> crawlData,
      final SaveLocationData fileDestination
  ) {
    var exportTask = new VisualisationLauncher(
        viewName,
        tempDir,
        fileDestination.getFile().toPath(),
        directoryNameExtractor,
        typeCriteria,
        configuration,
        crawlData
    );
    // Returns as soon as the job is queued; an exception thrown by copyFiles surfaces on the
    // worker thread, not to the caller.
    exportTask.executor.execute(exportTask.worker::copyFiles);
  }
}
