/*
 * Overview tab content: a vertical split pane with the overview tree table above and a chart
 * below; the chart follows the selected metric row. Instances come only from create, which
 * registers the panel with the main window controller and builds its tab around the split pane.
 * Showing the panel, changing segment and loadContent re-sync the table rows and the chart. The
 * divider position is saved to mode-scoped settings on hide and restored on show. bindTo forwards
 * chart selections to an SEO element panel and links the table's selection handling to it.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.List;

import javafx.geometry.Orientation;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TreeItem;

import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.SeoElementPanel;
import seo.spider.ui.viewstate.ModeScopedConfig;
import seo.spider.ui.viewstate.StateListener;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.SeoSpiderUi;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.ui.crawloverview.charts.ChartData;
import uk.co.mivotor.utils.tabs.CustomisableTab;
import uk.co.mivotor.utils.tabs.CustomisableTabPane;

public final class OverviewPanel extends AbstractOverviewPane implements StateListener {

    /**
     * Settings key for the divider offset, written in onHide and read in onShow.
     */
    private static final String GRAPH_HEIGHT_KEY = "ui.overview_graph.height";
    private final uk.co.mivotor.ui.crawloverview.charts.OverviewPanel graph;
    private final SplitPane splitPane;
    // Holds the tree table
    private final OverviewTablePanel listPane;

    private OverviewPanel(CrawlSessionResults results, CustomisableTabPane settings) {
        super(results);
        graph = new uk.co.mivotor.ui.crawloverview.charts.OverviewPanel(results);
        listPane = new OverviewTablePanel(results, settings);
        // Show a graph for the selected metric
        listPane.selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            Object value;
            // Pattern matching binds the row value; a null selection or a value that is not an
            // AbstractMetric clears the chart.
            if (newValue == null || !((value = newValue.getValue()) instanceof final AbstractMetric selection)) {
                graph.clear();
            } else {
                graph.show(new ChartData(selection.getFilterKey(), selection.getElement()));
            }
        });
        splitPane = new SplitPane();
        splitPane.setOrientation(Orientation.VERTICAL);
        splitPane.getItems().addAll(listPane.getContainer(), graph.getNode());
        // Keep the graph height when the split pane is resized
        SplitPane.setResizableWithParent(graph.getNode(), Boolean.FALSE);
    }

    public static OverviewPanel create(CrawlSessionResults results, MainWindowController controller, CustomisableTabPane settings) {
        final OverviewPanel panel = new OverviewPanel(results, settings);
        controller.addOverview(panel);
        panel.setTab(new CustomisableTab(Messages.translate("overviewpanel.overview.title"), Messages.translateRaw("overviewpanel.overview.title"), panel.splitPane));
        // The tab id is derived from the tab title, so setTab must run before setTabId.
        panel.getTab().setTabId(ElementIds.overviewTab(panel.getTab().getTitle()));
        return panel;
    }

    @Override
    protected final void loadContent() {
        listPane.refreshRows();
        final TreeItem<OverviewRow> selectedItem = listPane.getSelectedParentItem();
        // Show a graph if a row is still selected
        if (selectedItem == null || selectedItem.getValue() == null || selectedItem.getValue().getElement() == null) {
            graph.clear();
        } else {
            final OverviewRow selection = selectedItem.getValue();
            graph.show(new ChartData(selection.getFilterKey(), selection.getElement()));
        }
    }

    @Override
    protected final void onSegmentChange() {
        // A segment change is handled exactly like showing the panel: the selection is cleared,
        // then the content is reloaded.
        onShow();
    }

    @Override
    protected final void onShow() {
        // The selection is cleared before loadContent, so the reload does not start from the old
        // row selection.
        listPane.clearSelection();
        loadContent();
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final void setFilter(CrawlEvent event) {
        listPane.buildColumns(event);
    }

    @Override
    public final void onHide(ModeScopedConfig settings) {
        // Saves only when the split pane reports an offset; otherwise the value stored earlier
        // stays.
        ModeScopedConfig.getDividerOffset(splitPane).ifPresent(height -> settings.setInt(GRAPH_HEIGHT_KEY, height));
    }

    @Override
    public final void onShow(ModeScopedConfig settings) {
        // Falls back to the default master-detail height when no offset has been saved yet.
        final int height = settings.getInt(GRAPH_HEIGHT_KEY, SeoSpiderUi.DEFAULT_MASTER_DETAIL_HEIGHT);
        ModeScopedConfig.setDividerOffset(splitPane, height);
    }

    final void refreshSelection() {
        listPane.refreshSelection();
    }

    final TreeSelectionSynchroniser getPanelState() {
        return listPane.getSelectionHandler();
    }

    final void bindTo(SeoElementPanel panel) {
        listPane.bindSelectionHandler(panel, tab);
        // Chart selections are forwarded to the element panel, using the source element and filter
        // key taken from the chosen chart element.
        graph.setSelectionListener(selection -> {
            final AbstractSeoElement element = selection.element().getSource();
            final SeoElementFilterKey key = selection.element().getFilterKey();
            // The diff side goes to the element's tab before the key filter is applied to the panel.
            panel.applyFilterToTab(selection.mode(), element.getDevName());
            // Apply the filter on the panel
            panel.selectFilter(key);
        });
    }

    final void showRows(CrawlEvent event, List<AbstractSeoElement> rows) {
        // The chart is cleared first because the rows it charted are being replaced.
        graph.clear();
        // Populate the list
        listPane.rebuildRows(event, rows);
    }

}
