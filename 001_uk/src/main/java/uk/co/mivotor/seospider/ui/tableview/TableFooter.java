/*
 * Holds the footer's three labels and the models a table view reaches through it, all built or
 * stored once in the constructor. It also keeps three mutable values: the crawl event, the current
 * view info and a supplier of the refresh mode. getTableConfig and getColumnSet read from whatever
 * view info was set last, so they follow setViewInfo calls such as the one in
 * BaseTableView.attachView. getRefreshMode falls back to CrawlDiffType.CURRENT until a supplier is
 * set.
 */
package uk.co.mivotor.seospider.ui.tableview;

import java.util.function.Supplier;

import javafx.scene.control.Label;

import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.DetailsPanel;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.SerpExportState;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.seospider.checks.RuleBuilder;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class TableFooter {
    /**
     * Starts at zero, formatted with NumberFormat.USER; its id is built from the segment's
     * localized name.
     */
    private final Label countLabel;
    /**
     * Written by AbstractFooterAction.updateLabel with the action's count.
     */
    private final Label totalLabel;
    /**
     * Hidden at construction and shown only through this field's owner or callers of
     * getPausedLabel.
     */
    private final Label pausedLabel;

    private final DetailsPanel filterModel;
    private final MainWindowController settingsModel;
    private final SerpExportState countTracker;

    private final AbstractSeoElement segmentInfo;
    private final CrawlSessionResults results;
    private final ApiManager clock;

    /**
     * Starts as the event given to the constructor and is replaced through setSegmentData.
     */
    private CrawlEvent segmentData;
    /**
     * Replaced by setViewInfo; the table config and column set getters read from it on each call.
     */
    private UrlListView viewInfo;
    /**
     * Null until setItemSupplier runs; after that, getRefreshMode asks it on each call.
     */
    private Supplier<CrawlDiffType> itemSupplier;

    public TableFooter(DetailsPanel analysisModel, MainWindowController settingsModel,
                       CrawlEvent analysis, AbstractSeoElement segment, UrlListView info,
                       CrawlSessionResults results, ApiManager clock) {
        this.filterModel = analysisModel;
        this.settingsModel = settingsModel;
        this.segmentData = analysis;
        this.segmentInfo = segment;
        this.viewInfo = info;
        this.results = results;
        this.clock = clock;

        this.countLabel = new Label(NumberFormat.USER.format(0));
        this.countLabel.setId(ElementIds.masterViewFilterTotalLabel(segmentInfo.getLocalizedName()));
        this.countLabel.setTooltip(ControlFactory.tooltip(Messages.translate(
                "table.footer.filtertotal.tooltip")));

        // Passes a supplier, so the count label's owner window is looked up only when the supplier
        // is called, not at construction.
        this.countTracker = new SerpExportState(() -> FxThreads.findOwnerWindow(countLabel), results);
        this.totalLabel = new Label(NumberFormat.USER.format(0));
        this.pausedLabel = new Label(Messages.translate(
                "table.footer.updates_paused", NumberFormat.USER.format(5000)));
        this.pausedLabel.setTooltip(ControlFactory.tooltip(Messages.translate(
                "table.footer.updates_paused.tooltip")));
        // Binding managed to visible before hiding the label lets the layout drop its space while
        // it is invisible.
        this.pausedLabel.managedProperty().bind(pausedLabel.visibleProperty());
        this.pausedLabel.setVisible(false);
    }

    public final Label getCountLabel() {
        return countLabel;
    }

    public final Label getTotalLabel() {
        return totalLabel;
    }

    public final Label getPausedLabel() {
        return pausedLabel;
    }

    public final DetailsPanel getFilterModel() {
        return filterModel;
    }

    public final MainWindowController getSettingsModel() {
        return settingsModel;
    }

    public final SerpExportState getCountTracker() {
        return countTracker;
    }

    public final CrawlEvent getSegmentData() {
        return segmentData;
    }

    public final AbstractSeoElement getSegmentInfo() {
        return segmentInfo;
    }

    public final void setSegmentData(CrawlEvent segmentData) {
        this.segmentData = segmentData;
    }

    public final String getLocalizedName() {
        return segmentInfo.getLocalizedName();
    }

    public final String getDevName() {
        return segmentInfo.getDevName();
    }

    public final UrlListView getViewInfo() {
        return viewInfo;
    }

    public final void setViewInfo(UrlListView viewInfo) {
        this.viewInfo = viewInfo;
    }

    public final CrawlSessionResults getResults() {
        return results;
    }

    public final ApiManager getClock() {
        return clock;
    }

    public final RuleBuilder getTableConfig() {
        return viewInfo.getSummary();
    }

    public final DisplaySortData getColumnSet() {
        return viewInfo.getElementMap();
    }

    public final CrawlDiffType getRefreshMode() {
        // With no supplier set this returns CURRENT; after setItemSupplier(() -> x) it returns x
        // on each call, and setting null restores CURRENT.
        CrawlDiffType type = CrawlDiffType.CURRENT;
        if (itemSupplier != null) {
            type = itemSupplier.get();
        }
        return type;
    }

    public final void setItemSupplier(Supplier<CrawlDiffType> itemSupplier) {
        this.itemSupplier = itemSupplier;
    }
}
