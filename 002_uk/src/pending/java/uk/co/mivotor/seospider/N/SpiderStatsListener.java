package uk.co.mivotor.seospider.N;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.id1004866687;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id1804985146;

/**
 * Forwards UI update callbacks to the owning id247932021.
 */
final class SpiderStatsListener implements id1004866687 {
    /**
     * Each callback either refreshes the owner or does nothing; none of them holds state of its
     * own.
     */
    private id247932021 owner;

    SpiderStatsListener(id247932021 owner) {
        this.owner = owner;
    }

    @Override
    public final void id1986286646(id1804985146 seoUpdateSource) {
        // Updates coming from a disk load do not trigger a refresh.
        if (seoUpdateSource != id1804985146.LOADING_FROM_DISK)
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
    public final void id1986286646(uk.co.mivotor.utils.q.id142006137 updateCallback) {
        // Runs the callback at once on the calling thread.
        updateCallback.call();
    }

    @Override
    public final void id995128248() {
        // Every pane is updated before the single owner refresh, so the refresh sees the updated
        // panes.
        owner.id406866189.values().forEach(paneInfo -> paneInfo.id185793919());
        owner.id142006137();
    }

    @Override
    public final void id284993349() {
        // n/a
    }

    @Override
    public final void id1986286646(id1338526059 imageCallback) {
        owner.id142006137();
    }

    @Override
    public final void id1088717679() {
        // n/a
    }

    @Override
    public final void id1986286646(SegmentInfo spiderSegmentInfo) {
        // Unlike the other callbacks this one does not refresh the owner itself.
        owner.id406866189.values().forEach(paneInfo -> {
            paneInfo.id185793919();
            paneInfo.id().id1986286646(uk.co.mivotor.seospider.O.a.id142006137.id1986286646());
        });
    }
}
