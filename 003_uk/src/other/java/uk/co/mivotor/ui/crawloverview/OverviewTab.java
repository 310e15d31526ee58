/*
 * Base for the overview tabs, wiring the crawl view callbacks to a single loadContent hook that
 * subclasses implement. A selected flag records whether a data source has been set, and
 * refreshIfSelected reloads only when that flag is set and the tab is active. Showing the tab,
 * reset, export and clear all end in loadContent. A segment change stores the new id and then
 * defers to onSegmentChanged.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.CrawlViewApi;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.tabs.CustomisableTab;

public abstract class OverviewTab implements CrawlViewApi {
    private static final Logger logger = LogManager.getLogger(OverviewTab.class);
    protected final CrawlSessionResults results;
    private BooleanProperty selected = new SimpleBooleanProperty(false);
    protected CustomisableTab tab;
    /**
     * Segment id, starting at 1; setSegment replaces it before onSegmentChanged runs.
     */
    protected int segment = 1;

    protected OverviewTab(CrawlSessionResults results) {
        this.results = results;
    }

    /**
     * Must be called before refreshIfSelected or getTab is used, since tab stays null until then.
     * From this point on, each time the tab becomes visible its content is reloaded.
     */
    protected final void attachTab(CustomisableTab tab) {
        this.tab = tab;
        this.tab.addSelectionListener((Consumer<Boolean>) visible -> {
            if (visible) {
                logger.info(() -> "User selected overview tab " + this.tab.getDevName());
                loadContent();
            }
        });
    }

    protected final CustomisableTab getTab() {
        return tab;
    }

    final void refreshIfSelected() {
        if (tab.isActive() && selected.get()) {
            loadContent();
        }
    }

    protected void resetContent() {
        loadContent();
    }

    protected abstract void loadContent();

    protected abstract void onSegmentChanged();

    @Override
    public void setDataSource(CrawlStatus2 event) {
        selected.set(true);
    }

    @Override
    public void clear() {
        selected.set(false);
        // Queued with runLater so the reload happens on the JavaFX application thread after the
        // flag is cleared, whichever thread calls clear.
        Platform.runLater(this::loadContent);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setCallback(Action veryMainUiCallback) {
        // The callback runs at once on the calling thread rather than being stored.
        veryMainUiCallback.call();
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
    public void setFilter(CrawlEvent config) {
    }

    @Override
    public void update() {
    }

    @Override
    public final void setSegment(SegmentInfo segmentInfo) {
        this.segment = segmentInfo.id();
        onSegmentChanged();
    }

    public abstract boolean isAvailable();

    protected final ReadOnlyBooleanProperty selectedProperty() {
        return selected;
    }
}
