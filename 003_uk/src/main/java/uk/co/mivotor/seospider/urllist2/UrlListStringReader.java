/*
 * Parses a block of URL text on a background thread and reports progress to a ReadListener.
 * readFromString queues a task on a single-thread executor. The task runs a TextUrlLoader over the
 * input, adds every item to the urls list, and sends one update per unique item before reporting
 * completion. Items are appended rather than replaced, so results build up across reads until
 * clear is called.
 */
package uk.co.mivotor.seospider.urllist2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.io.ReadListener;
import seo.spider.io.UrlListItem;
import seo.spider.time.StopWatch;
import seo.spider.time.StopWatchResult;

import uk.co.mivotor.utils.threading.NamedThreadFactory;

/**
 * Extracts urls from a url list string.
 *
 */
public class UrlListStringReader {
  private static final Logger logger = LogManager.getLogger(UrlListStringReader.class);

  private final ExecutorService executor;

  private final ReadListener listener;
  private final SpiderConfig config;
  /**
   * Synchronized since the worker thread appends to it while callers read or clear it.
   */
  private final List<UrlListItem> urls;


  public UrlListStringReader(ReadListener listener, SpiderConfig config) {
    this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("URLListStringReader"));
    this.listener = listener;
    this.config = config;
    this.urls = Collections.synchronizedList(new ArrayList<>());
  }

  public final void readFromString(String input) {
    executor.execute(() -> {
      logger.info("Reading all urls from file url list string");
      listener.readStarted();
      StopWatch stopWatch = new StopWatch();
      stopWatch.start();
      try (TextUrlLoader textUrlLoader = new TextUrlLoader(input, config)) {
        UrlItemAccumulator results = textUrlLoader.load();
        urls.addAll(results.getItems());
        // Each update passes the unique-item total as its second argument, the same value every
        // time.
        results.getUniqueItems().forEach(item ->
            listener.readUpdate(item.getEncodedUrl(), results.getUniqueItems().size()));

        // Passes the crawl total limit from the configuration when the loader recorded errors, and
        // 0 otherwise.
        listener.readComplete(results.getStats(), results.hasErrors() ? this.config.getCrawlConfig().getCrawlTotalLimit() : 0, null);
        StopWatchResult sw = stopWatch.stop();
        logger.info(() -> "Parsed url list string, found %d urls, load time %s".formatted(results.getItems().size(), sw.toString()));
      }
    });
  }

  /**
   * @return urls parsed from the string
   */
  public final List<UrlListItem> getUrls() {
    return urls;
  }

  /**
   * Clears results to allow for new read
   */
  public final void clear() {
    urls.clear();
  }
}
