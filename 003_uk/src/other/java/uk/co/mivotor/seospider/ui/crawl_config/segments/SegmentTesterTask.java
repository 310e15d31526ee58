/*
 * Runs one segment test. finish starts the dialog's one-shot crawler on the URL with a config that
 * also holds the segment under test. The crawl callbacks report back on the FX thread, re-enabling
 * the dialog's controls and showing either the match result or the error text.
 */
package uk.co.mivotor.seospider.ui.crawl_config.segments;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.oneshot.CrawlResultCallback;
import uk.co.mivotor.utils.utils.StoppableFxTask;

final class SegmentTesterTask
    extends StoppableFxTask
    implements CrawlResultCallback {
  private final String url;
  private final SegmentInfo segment;
  private final SpiderConfigPersistableState crawlState;
  private SegmentTesterDialog dialog;

  SegmentTesterTask(
      SegmentTesterDialog dialog,
      String url,
      SegmentInfo segment,
      SpiderConfigPersistableState crawlState
  ) {
    this.dialog = dialog;
    this.url = url;
    this.segment = segment;
    this.crawlState = crawlState;
  }

  @Override
  public final void finish() {
    SegmentTesterDialog.logger.info("SegmentTester about to crawl {}", url);
    // Crawl with a copy of the config that includes the segment under test
    var crawlCfg = new SpiderConfigPersistableState(crawlState);
    // The segment under test is added alongside the segments already configured, and this task is
    // passed as the callback for the result.
    crawlCfg.getSegmentsConfig().getSegments().add(segment);
    dialog.crawler.start(url, crawlCfg, this);
  }

  @Override
  public final void onResult(AbstractCacheableData result) {
    // The UI updates are handed to the FX thread because they touch the dialog's controls.
    runOnFxThread(() -> {
      enableControls();
      dialog.statusPanel.showStatusLabel();
      // Matched when the result's indexes include the segment's id: a segment with id 5 matches
      // only if 5 is among them.
      var matches = result.getIndexes().contains(segment.getId());
      dialog.statusPanel.showMatchResult(matches);
    });
  }

  @Override
  public final void onError(String error) {
    runOnFxThread(() -> {
      SegmentTesterDialog.logger.error(() -> "Failed to crawl " + error);
      enableControls();
      dialog.statusPanel.showStatusLabel();
      // The error text replaces the status message, after the controls have been unlocked for
      // another attempt.
      dialog.statusPanel.setMessage(error);
    });
  }

  private void enableControls() {
    dialog.runButton.setDisable(false);
    dialog.addressBar.setDisable(false);
  }
}
