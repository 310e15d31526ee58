/*
 * Builds the crawl overview tab, with a navigator tree over the crawl results stacked above a
 * graph in a vertical split pane. Selecting a filter row in the navigator redraws the graph for
 * that filter; any other selection, or none, shows a prompt instead. Instances come only from
 * create, which registers the controller with the main window and wraps the split pane in a tab.
 * bindFilter then links graph clicks to the main element panel, and the divider height is saved to
 * and restored from UI settings in pixels.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.geometry.Orientation;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TreeItem;

import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementGroup;
import seo.spider.ui.SeoElementPanel;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.settings.SettingsObserver;
import seo.spider.ui.settings.UiSettings;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.SeoSpiderUi;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.ui.crawloverview.charts.ChartDataSet;
import uk.co.mivotor.ui.crawloverview.charts.OverviewGraph;
import uk.co.mivotor.utils.tabs.CustomisableTab;
import uk.co.mivotor.utils.ui.tabs.TabContainer;

public final class CrawlOverviewTab
        extends OverviewTab
        implements SettingsObserver {
    private static final String GRAPH_HEIGHT_KEY = "ui.overview_graph.height";
    private final OverviewGraph overviewGraph;
    private final SplitPane splitPane;
    private final OverviewNavigator navigator;

    private CrawlOverviewTab(CrawlSessionResults results, TabContainer tabs) {
        super(results);
        this.overviewGraph = new OverviewGraph(results);
        this.navigator = new OverviewNavigator(results, tabs);
        // Runs on every selection change, including a cleared selection, so the graph never stays
        // drawn for a row that is no longer selected.
        this.navigator.selectedItemProperty().addListener((ChangeListener) (o, previous, selected) -> {
            Object value;
            // only filter rows drive the graph; anything else shows the prompt
            if (selected != null && (value = ((TreeItem) selected).getValue()) instanceof FilterOverviewItem) {
                OverviewItem item = (FilterOverviewItem) value;
                this.overviewGraph.chartTypeFor(new ChartDataSet(item.getFilterKey(), item.getSourceType()));
                return;
            }
            this.overviewGraph.showSelectPrompt();
        });
        this.splitPane = new SplitPane();
        this.splitPane.setOrientation(Orientation.VERTICAL);
        this.splitPane.getItems().addAll(this.navigator.getView(), this.overviewGraph.getView());
        // Keeps the graph pane at its height when the window is resized, so any extra space goes
        // to the navigator.
        SplitPane.setResizableWithParent(this.overviewGraph.getView(), false);
    }

    public static CrawlOverviewTab create(CrawlSessionResults results, MainWindowController window, TabContainer tabParent) {
        CrawlOverviewTab controller = new CrawlOverviewTab(results, tabParent);
        window.addTabContent(controller);
        CustomisableTab tab = new CustomisableTab(Messages.translate("overviewpanel.overview.title"), Messages.translateRaw("overviewpanel.overview.title"), controller.splitPane);
        // attachTab must run before getTab is used below; it also hooks loadContent to the tab
        // being shown.
        controller.attachTab(tab);
        controller.getTab().setTabId(ElementIds.overviewTab(controller.getTab().getTitle()));
        return controller;
    }

    @Override
    protected final void loadContent() {
        this.navigator.refreshTable();
        // After the table refresh, the selected row may be missing or hold no source type. Only a
        // row whose item has a source type can be charted, and every other case falls back to the
        // prompt.
        TreeItem selectedRow = this.navigator.getSelectedRow();
        if (selectedRow != null && selectedRow.getValue() != null && ((OverviewItem) selectedRow.getValue()).getSourceType() != null) {
            OverviewItem item = (OverviewItem) selectedRow.getValue();
            this.overviewGraph.chartTypeFor(new ChartDataSet(item.getFilterKey(), item.getSourceType()));
            return;
        }
        this.overviewGraph.showSelectPrompt();
    }

    @Override
    protected final void onSegmentChanged() {
        resetContent();
    }

    @Override
    protected final void resetContent() {
        // Clearing first stops the following loadContent from charting a row that was chosen
        // before the reset.
        this.navigator.clearSelection();
        loadContent();
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final void setFilter(CrawlEvent config) {
        this.navigator.rebuildColumns(config);
    }

    @Override
    public final void onChange(UiSettings settings) {
        // Stores the divider as a pixel distance under GRAPH_HEIGHT_KEY so that onReset can
        // restore the same graph height.
        settings.putInt(GRAPH_HEIGHT_KEY, settings.getDividerPixels(this.splitPane));
    }

    @Override
    public final void onReset(UiSettings settings) {
        // Falls back to the application default when no height has been saved yet.
        int preferredHeight = settings.getInt(GRAPH_HEIGHT_KEY, SeoSpiderUi.DEFAULT_GRAPH_HEIGHT);
        settings.setDividerPixels(this.splitPane, preferredHeight);
    }

    final void refreshTree() {
        this.navigator.refreshUpdater();
    }

    final TreeSelectionSynchroniser getSelectedFilter() {
        return this.navigator.getUpdater();
    }

    final void bindFilter(SeoElementPanel mainTabsController) {
        this.navigator.initUpdater(mainTabsController, getTab());
        // A click on a graph point applies that point's description as a filter in the main panel,
        // together with the element group's description. It then reveals the element tab for the
        // point's filter key.
        this.overviewGraph.setSelectionListener(point -> {
            SeoElementGroup element = point.getDataSet().getElement();
            SeoElementFilterKey filterKey = point.getDataSet().getKey();
            mainTabsController.applyFilter(point.getDescription(), element.getDescription());
            mainTabsController.revealElementTab(filterKey);
        });
    }

    final void updateElements(CrawlEvent config, List<SeoElementGroup> elements) {
        // The prompt goes up before the navigator is rebuilt, since the current chart refers to
        // the element list being replaced.
        this.overviewGraph.showSelectPrompt();
        this.navigator.updateElements(config, elements);
    }
}
