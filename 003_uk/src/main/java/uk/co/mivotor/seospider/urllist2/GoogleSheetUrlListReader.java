/*
 * Reads a Google Sheet's cells on a background thread, turns them into URL list items and reports
 * progress and the outcome to a ReadListener. readFromSheet queues a task that connects with the
 * given account, reads all rows, passes them through load into the shared accumulator and copies
 * its items into the list that getUrls returns. cancel sets a volatile flag that the task checks
 * while reporting found items. When the flag is set, the task reports failure and empties the
 * list.
 */
package uk.co.mivotor.seospider.urllist2;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.io.ReadListener;
import seo.spider.io.UrlListItem;
import seo.spider.time.StopWatch;
import seo.spider.time.StopWatchResult;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.google.service.GoogleDriveUtilities;
import uk.co.mivotor.utils.googledrive.TokenScopes;
import uk.co.mivotor.utils.s.a.GoogleDriveConnector;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Extracts urls from Google Sheet.
 *
 */
public class GoogleSheetUrlListReader {
  private static final Logger logger = LogManager.getLogger(GoogleSheetUrlListReader.class);

  /**
   * Has one worker thread, so successive reads queue and never overlap.
   */
  private final ExecutorService executor;

  private final ReadListener listener;
  /**
   * Synchronized because the worker thread fills it while callers read it through getUrls or clear
   * it through cancel.
   */
  private final List<UrlListItem> urls;

  private final SpiderConfig config;
  /**
   * Reused for every read, so the task clears it first to keep items from an earlier sheet out.
   */
  private final UrlItemAccumulator loader;
  /**
   * Volatile so that a cancel made on another thread is seen by the worker without locking.
   */
  private volatile boolean cancelled;

  public GoogleSheetUrlListReader(ReadListener listener, SpiderConfig config) {
    this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("UrlListGoogleSheetReader"));
    this.listener = listener;
    this.urls = Collections.synchronizedList(new ArrayList<>());
    this.loader = new UrlItemAccumulator();
    this.cancelled = false;
    this.config = config;
  }

  public final void readFromSheet(String email, URL googleSheetUrl) {
    executor.execute(() -> {
      cancelled = false;
      urls.clear();
      loader.clear();
      GoogleDriveConnector p = GoogleDriveConnector.forPath(config.getInternalUrlSettings().getDirectory());
      // An empty Optional means no connection was made for this account. The listener is then told
      // the connection failed, naming the email, and no read starts.
      p.withAccountName(email).connect(TokenScopes.DRIVE_AND_SHEETS_SCOPES).ifPresentOrElse(t -> {
        String url = googleSheetUrl.toString();
        logger.info("Reading all urls from Google Sheet at {}", url);
        listener.readStarted();
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
  
        try {
          List<List<String>> values = GoogleDriveUtilities.readSheet(t.getSheets(), googleSheetUrl);
          // Each row is logged as its cells joined by commas, one row per line, so a row holding
          // "a" and "b" appears as "a,b".
          logger.debug("Read Google Sheet, found values: {}", values.stream()
              .map(row -> String.join(",", row)).collect(Collectors.joining(System.lineSeparator())));
          load(values);
          urls.addAll(loader.getItems());
  
          // display items
          for (UrlListItem item : loader.getUniqueItems()) {
            // The second argument is the count of unique items, so it is the same in every update.
            listener.readUpdate(Messages.translate("mode.list.googlesheets.urllistfeedback.found",
                item.getEncodedUrl()), loader.getUniqueItems().size());
            if (cancelled) {
              break;
            }
          }
          // Checked again after the loop because the break only ends the loop; without this check
          // the task would still report completion.
          if (cancelled) {
            StopWatchResult sw = stopWatch.stop();
            logger.info(() -> "Google Sheet reading cancelled by user after " + sw.toString());
            listener.readFailed(Messages.translate("mode.list.googlesheets.urllistfeedback.usercancelledread"));
            urls.clear();
            return;
          }
          // Passes the crawl total limit from the configuration when the accumulator recorded
          // errors, and 0 otherwise.
          listener.readComplete(loader.getStats(), loader.hasErrors() ? this.config.getCrawlConfig().getCrawlTotalLimit() : 0, null);
          StopWatchResult sw = stopWatch.stop();
          logger.info(() -> "Loaded Google Sheet, found " + NumberFormat.USER.format(urls.size()) + " urls, load time " + sw.toString());
        } catch (IOException e) {
          logger.warn("Failed to read Google Sheet at {}", googleSheetUrl);
          StopWatchResult sw = stopWatch.stop();
          logger.warn(() -> String.format("Google Sheet reading failed %s, load time %s", e.getMessage(), sw.toString()));
          listener.readFailed(Messages.translate("mode.list.googlesheets.urllistfeedback.failedtoreadfile",
              e.getLocalizedMessage()) + sw.toString());
          urls.clear();
        }
      }, () -> this.listener.readFailed(Messages.translate("mode.list.googlesheets.urllistfeedback.failed_to_connect", email)));
    });
  }

  /**
   * @return urls parsed from the sheet
   */
  public final List<UrlListItem> getUrls() {
    return urls;
  }

  public final void cancel() {
    cancelled = true;
    urls.clear();
    loader.clear();
  }

  private void load(List<List<String>> content) {
    try (ListUrlLoader l = new ListUrlLoader(config, content)) {
      loader.addAll(l.load());
    }
  }
}
