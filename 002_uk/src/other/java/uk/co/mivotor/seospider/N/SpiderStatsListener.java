/*
 * Maps crawl UI callbacks onto the LimitsManager owner. Most callbacks call owner.id142006137,
 * some first call id185793919 on every pane in owner.id406866189, and three do nothing.
 */
package uk.co.mivotor.seospider.N;

import uk.co.mivotor.seospider.dispatch.LimitsManager;
import seo.spider.config.SegmentInfo;
import seo.spider.ui.id1004866687;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;

/**
 * Forwards UI update callbacks to the owning id247932021.
 */
final class SpiderStatsListener implements id1004866687 {
    private LimitsManager owner;

    SpiderStatsListener(LimitsManager owner) {
        this.owner = owner;
    }

    @Override
    public final void id1986286646(CrawlStatus2 seoUpdateSource) {
        // Updates whose source is loading from disk are skipped, so only other sources trigger the
        // owner call.
        if (seoUpdateSource != CrawlStatus2.LOADING_FROM_DISK)
            owner.id142006137();
    }

    @Override
    public final void id945878610() {
        // n/a
    }

    @Override
    public final void id2017611188() {
        owner.id142006137();
    }

    @Override
    public final void id1986286646(uk.co.mivotor.utils.progress.Action updateCallback) {
        // Runs the callback at once, on the thread that delivered it.
        updateCallback.call();
    }

    @Override
    public final void id995128248() {
        owner.id406866189.values().forEach(paneInfo -> paneInfo.id185793919());
        owner.id142006137();
    }

    @Override
    public final void id284993349() {
        // n/a
    }

    @Override
    public final void id1986286646(CrawlEvent imageCallback) {
        owner.id142006137();
    }

    @Override
    public final void id1088717679() {
        // n/a
    }

    @Override
    public final void id1986286646(SegmentInfo spiderSegmentInfo) {
        // Unlike id995128248, this calls id185793919 on each pane and hands the pane's id() every
        // issue key from IssueDefinitions. It does not call owner.id142006137.
        owner.id406866189.values().forEach(paneInfo -> {
            paneInfo.id185793919();
            paneInfo.id().id1986286646(uk.co.mivotor.seospider.issues.IssueDefinitions.getAllKeys());
        });
    }
}
