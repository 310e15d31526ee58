package uk.co.mivotor.ui.crawloverview;

import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.CrawlViewApi;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.tabs.CustomisableTab;
import uk.co.mivotor.utils.progress.Action;

/**
 * An abstract overview panel.
 */
public abstract class AbstractOverviewPane implements CrawlViewApi {
    /**
     * One tracker is shared by all overview panes; events are told apart by the tab dev name.
     */
    private static final AnalyticsTracker log = new AnalyticsTracker("Crawl Overview Pane");
    /** Tab that contains this view */
    protected CustomisableTab tab;
    /**
     * Crawl results
     */
    protected final CrawlSessionResults results;
    /**
     * Refreshes the panel's data.
     */
    protected abstract void loadContent();
    /**
     * Called when the segment changes.
     */
    protected abstract void onSegmentChange();
    /** Segment */
    protected int segment = 1;
    /** Whether this pane is activated. */
    private BooleanProperty active = new SimpleBooleanProperty(false);

    /**
     * @param results data
     */
    protected AbstractOverviewPane(CrawlSessionResults results) {
        this.results = results;
    }

    /**
     * Sets the tab for this overview panel
     * @param tab the tab
     */
    protected final void setTab(CustomisableTab tab) {
        this.tab = tab;
        // Only a selection triggers tracking and refresh; deselection does nothing, so a hidden
        // tab keeps its last data until shown again.
        Consumer<Boolean> listener = (isSelected) -> {
            if (isSelected) {
                log.track(() -> "Select tab %s".formatted(this.tab.getDevName()));
                loadContent();
            }
        };
        this.tab.addSelectionListener(listener);
    }

    /**
     * @return the tab
     */
    protected final CustomisableTab getTab() {
        return tab;
    }

    /**
     * Refreshes the panel if its tab is active and the pane is activated.
     */
    final void refreshIfActive() {
        // Both conditions are needed: a visible tab on a deactivated pane is not refreshed, and
        // neither is an active pane whose tab is hidden.
        if (tab.isActive() && active.get()) {
            loadContent();
        }
    }

    /**
     * Called when the overview tab is shown
     */
    protected void onShow() {
        loadContent();
    }

    @Override
    public void setDataSource(CrawlStatus2 initialCrawlStatus) {
        active.set(true);
    }

    @Override
    public void clear() {
        active.set(false);
        // The refresh is deferred to the FX thread so the pane redraws after deactivation even if
        // this call comes from elsewhere.
        Platform.runLater(this::loadContent);
    }

    @Override
    public void refresh() {
        // no-op
    }

    @Override
    public void setCallback(Action action) {
        action.call();
    }

    @Override
    public void reset() {
        loadContent();
    }

    @Override
    public void export() {
        loadContent();
    }

    @Override
    public void setFilter(CrawlEvent event) {
    }

    @Override
    public void update() {
        // no-op
    }

    @Override
    public final void setSegment(SegmentInfo segmentInfo) {
        // onSegmentChange runs after the field is updated, so subclasses can read the new index.
        segment = segmentInfo.getIdx();
        onSegmentChange();
    }

    /**
     * @return true if this pane is in a state to view the results.
     */
    public abstract boolean isReady();

    /**
     * @return This panel's activation property
     */
    protected final ReadOnlyBooleanProperty activeProperty() {
        return active;
    }
}
