/*
 * Runs a single segment test as a CancellableExecutor task. perform builds a config that includes
 * the segment under test and starts the dialog's crawler, passing this object as the callback.
 * Results come back through onResult or onError; each one switches to the FX thread, re-enables
 * the dialog's inputs and updates its status pane.
 */
package uk.co.mivotor.seospider.ui.crawl_config.segments;

import java.util.Objects;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.oneshot.ResultCallback;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.AbstractCancellableTask;

final class SegmentTesterTask extends AbstractCancellableTask implements ResultCallback {

    private final String url;
    private final SpiderConfigPersistableState config;
    private final SegmentInfo segment;
    /**
     * Gives access to the dialog's crawler, inputs and status pane; the constructor rejects a null
     * dialog.
     */
    private SegmentTesterDialog tester;

    SegmentTesterTask(SegmentTesterDialog tester, final String url, final SegmentInfo segment, final SpiderConfigPersistableState config) {
        Objects.requireNonNull(tester);
        this.tester = tester;
        this.url = url;
        this.segment = segment;
        this.config = config;
    }

    @Override
    public void perform() {
        SegmentTesterDialog.log.info("SegmentTester about to crawl {}", url);

        // test config includes the segment under test
        var newConfig = new SpiderConfigPersistableState(config);
        // The segment is added to the new SpiderConfigPersistableState built from config, not to
        // config itself.
        newConfig.getSegmentsConfig().getSegments().add(segment);

        this.tester.crawlController.start(url, newConfig, this);
    }

    @Override
    public void onResult(final AbstractLink link) {
        // The crawler may call back on a thread other than the FX thread, so every UI change is
        // wrapped in runOnFxThread.
        runOnFxThread(() -> {
            enableControls();

            // if link is in segment, then it should have segment id in related values
            tester.actionBar.showStatus();
            // true when the crawled link's related ids contain this segment's idx; otherwise
            // false.
            tester.actionBar.setResult(link.getRelatedIds().contains(segment.getIdx()));
        });
    }

    @Override
    public void onError(final String error) {
        runOnFxThread(() -> {
            SegmentTesterDialog.log.error(() -> "Failed to crawl " + error);
            enableControls();
            tester.actionBar.showStatus();
            // The raw error text replaces the result in the status pane.
            tester.actionBar.setStatusText(error);
        });
    }

    /**
     * Reverses the disabling done in SegmentTesterDialog.startCrawl, so another URL can be tested.
     */
    private void enableControls() {
        tester.runButton.setDisable(false);
        tester.addressBar.setDisable(false);
    }

}
