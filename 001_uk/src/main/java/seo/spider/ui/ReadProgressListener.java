/*
 * Forwards URL-list reading events to a SitemapProgressPanel by setting its title text, its URL
 * count and its done flag. On completion it sends the processed count, then one message for each
 * skipped, error, duplicate or over-limit count above zero, then any failure text, and marks the
 * panel done. A failed read marks it not done.
 */
package seo.spider.ui;

import seo.spider.io.ReadListener;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.urllist2.UrlStats;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class ReadProgressListener implements ReadListener {
  
  private SitemapProgressPanel panel;

  /**
   * Constructor.
   * @param panel progress panel to be updated
   */
  public ReadProgressListener(SitemapProgressPanel panel) {
    this.panel = panel;
  }
  
  @Override
  public final void readStarted() {
    panel.setListTitle(Messages.translate("mode.list.reading.started"));
  }

  @Override
  public final void readUpdate(String message) {
    panel.setListTitle(message);
  }

  @Override
  public final void readUpdate(String message, int numUrls) {
    panel.setListTitle(message);
    panel.setUrlCount(numUrls);
  }

  @Override
  public final void readComplete(UrlStats urlCounts, int maxUrlsDiscovered, String failure) {
    panel.setListTitle(Messages.translate("mode.list.reading.completed"));
    panel.setListTitle(Messages.translate("mode.list.reading.completed.processed",
  		NumberFormat.USER.format(urlCounts.getUrls())));
    appendCount("mode.list.reading.completed.unincluded", urlCounts.getSkipped());
    appendCount("mode.list.reading.completed.excluded", urlCounts.getErrors());
    appendCount("mode.list.reading.completed.duplicates", urlCounts.getDuplicates());
    appendCount("mode.list.reading.completed.limit_reached", maxUrlsDiscovered);
    if (failure != null) {
      panel.setListTitle(failure);
    }
    panel.setDone(true);
  }

  /**
   * Counts of zero or below send no message. A duplicates count of 3 sends the duplicates message
   * with 3 formatted for the user.
   */
  private void appendCount(String key, int count) {
    if (count > 0) {
      panel.setListTitle(Messages.translate(key, NumberFormat.USER.format(count)));
    }
  }

  @Override
  public final void readFailed(String reason) {
    panel.setListTitle(reason);
    panel.setDone(false);
  }
}
