/*
 * Response-times tab of the crawl overview: a vertical split pane with a toolbar, table and
 * summary label on top and a bar chart below. create builds the tab and registers it with the main
 * window controller. setFilter then builds every view for the current spider mode, choosing diff
 * or single-crawl variants, and must run before loadContent, dispose or the data-source methods,
 * which use views it creates. loadContent refreshes table, summary and chart for the selected
 * segment, and the settings callbacks save and restore the divider position.
 */
package uk.co.mivotor.ui.crawloverview.summary;

import javafx.collections.ObservableList;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.ui.ExportLocationChooser;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.OverviewSummaryWriter;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.UiModeConfig;
import seo.spider.ui.UiStateEvent;
import seo.spider.ui.settings.SettingsObserver;
import seo.spider.ui.settings.UiSettings;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.SeoSpiderUi;
import uk.co.mivotor.ui.ComponentIds;
import uk.co.mivotor.ui.crawloverview.OverviewDataView;
import uk.co.mivotor.ui.crawloverview.OverviewTab;
import uk.co.mivotor.ui.crawloverview.charts.CrawlDiffSource;
import uk.co.mivotor.ui.crawloverview.charts.StatsBarChart;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.fx.WindowUtils;
import uk.co.mivotor.utils.ui.fx.spacers.LayoutHelper;
import uk.co.mivotor.utils.tabs.CustomisableTab;

public class ResponseTimesPanel extends OverviewTab implements SettingsObserver {
    /**
     * UiSettings key under which the divider position is stored in pixels.
     */
    private static final String HEIGHT_KEY = "ui.overview.response_times_graph.height";
    private final SplitPane splitPane;
    /**
     * setFilter replaces this; the instance made in the constructor is the one in use only until
     * then.
     */
    private PanelBase summaryView;
    private Node toolBar;
    private OverviewDataView seriesView;
    private StatsBarChart chart;

    /**
     * Private; instances come from create, which also wires the tab into the window.
     */
    private ResponseTimesPanel(ResultsManager results) {
        super(results);
        this.summaryView = new ResponseTimeSummary(results);
        this.splitPane = new SplitPane();
        this.splitPane.orientationProperty()
                      .set(Orientation.VERTICAL);
    }

    /**
     * The tab id is derived from the tab's text, which is the localized title, so it changes with
     * the display language.
     */
    public static uk.co.mivotor.ui.crawloverview.summary.ResponseTimesPanel create(ResultsManager results, final MainWindowController controller) {
        final uk.co.mivotor.ui.crawloverview.summary.ResponseTimesPanel tab = new uk.co.mivotor.ui.crawloverview.summary.ResponseTimesPanel(results);
        controller.registerTab(tab);
        CustomisableTab customisableTab = new CustomisableTab(Messages.get("overviewpanel.responsetimes.title"), Messages.getTooltip("overviewpanel.responsetimes.title"), tab.splitPane);
        tab.addTab(customisableTab);
        tab.getTab()
           .setId(ComponentIds.overviewTab(tab.getTab()
                                              .getText()));
        return tab;
    }

    /**
     * Resets the current table view before the base class disposes the tab.
     */
    @Override
    public void dispose() {
        this.seriesView.reset();
        super.dispose();
    }

    /**
     * While a data source is set, the table toolbar, export button included, is disabled;
     * clearDataSource enables it again. This is the toolbar assigned in setFilter, not the chart
     * title bar.
     */
    @Override
    public final void setDataSource(UiStateEvent state) {
        super.setDataSource(state);
        this.toolBar.setDisable(true);
    }

    @Override
    public void clearDataSource() {
        super.clearDataSource();
        this.toolBar.setDisable(false);
    }

    /**
     * Rebuilds the whole tab content on every call: new table, summary, toolbar, export button and
     * chart, with the old split pane items discarded.
     */
    @Override
    public final void setFilter(UiModeConfig mode) {
        // CRAWL_DIFF mode gets diff variants of the table, summary and chart source; every other
        // mode reads the CRAWL storage stats.
        if (mode.getMode() == SpiderMode.CRAWL_DIFF) {
            this.seriesView = new DiffTable(this.results);
        } else {
            this.seriesView = new ResponseTimesTable(() -> this.results.getStorage(CrawlStorageType.CRAWL)
                                                                       .getStats());
        }
        if (mode.getMode() == SpiderMode.CRAWL_DIFF) {
            this.summaryView = new DiffResponseTimeSummary(this.results);
        } else {
            this.summaryView = new ResponseTimeSummary(this.results);
        }
        ToolBar tableToolbar = new ToolBar();
        ObservableList items = tableToolbar.getItems();
        // The export button starts disabled; the depth listener below enables it whenever the
        // series view is not expanded.
        final Button exportSummaryButton = new ButtonBuilder().withText(Messages.get("button.export"))
                                                              .withGlyph(FontAwesome.Glyph.UPLOAD)
                                                              .withStyleId(ComponentIds.detailTableExportButton(Messages.get("overviewpanel.responsetimes.title")))
                                                              .disable()
                                                              .withAction((VoidCallback) this::exportSummary)
                                                              .build();
        // Registered on the view created just above, so each rebuild wires a new button to a new
        // view.
        this.seriesView.depthProperty()
                       .addListener((observable, oldValue, newValue) -> exportSummaryButton.setDisable(this.seriesView.isExpanded()));
        items.add(exportSummaryButton);
        tableToolbar.setPrefHeight(33.0);
        this.toolBar = tableToolbar;
        BorderPane tableBox = new BorderPane();
        tableBox.setMinHeight(0.0);
        tableBox.setTop(this.toolBar);
        tableBox.setCenter(this.seriesView.getNode());
        tableBox.setBottom(this.summaryView.getNode());
        // Clearing first and then inserting at indexes 0 and 1 keeps the table above the chart.
        this.splitPane.getItems()
                      .clear();
        this.splitPane.getItems()
                      .add(0, tableBox);
        Label chartTitle = new Label(Messages.get("overviewpanel.responsetimes.title"));
        chartTitle.setId("sf_charts_title");
        // Spacers with ALWAYS growth on both sides keep the title centred in the bar.
        ToolBar toolBar = new ToolBar(new Node[]{LayoutHelper.spacer(Priority.ALWAYS), chartTitle, LayoutHelper.spacer(Priority.ALWAYS)});
        toolBar.setPrefHeight(33.0);
        // The non-diff supplier reads this.segment each time it is called, so the chart follows
        // segment changes without being rebuilt.
        CrawlDiffSource crawlDiffSource = mode.getMode() == SpiderMode.CRAWL_DIFF ? new DiffSeriesProvider(this.results) : new AllSeriesProvider(() -> this.results.getStorage(CrawlStorageType.CRAWL).getStats().getStats(this.segment));
        // Labels bucket x as "x - x+1" except bucket 10, which is open-ended: 3 becomes "3 - 4"
        // and 10 becomes "10+", matching the table's range column.
        this.chart = new StatsBarChart(null, crawlDiffSource, x -> x != 10 ? x + " - " + (x + 1) : x + "+");
        BorderPane chartBox = new BorderPane();
        chartBox.getStylesheets()
                .add(ResponseTimesPanel.class.getResource("/css/charts.css")
                                             .toExternalForm());
        chartBox.setMinHeight(0.0);
        chartBox.setTop(toolBar);
        chartBox.setCenter(this.chart.asNode());
        this.splitPane.getItems()
                      .add(1, chartBox);
        // The chart keeps its height when the window resizes, so the extra space goes to the
        // table.
        SplitPane.setResizableWithParent(chartBox, false);
    }

    @Override
    public final void onChange(UiSettings settings) {
        // Stores the current divider position in pixels so it can be restored by onReset.
        settings.putInt(HEIGHT_KEY, settings.getDividerPixels(this.splitPane));
    }

    @Override
    public final void onReset(UiSettings settings) {
        // Falls back to SeoSpiderUi.DEFAULT_HEIGHT when no position has been saved.
        int dividerPixels = settings.getInt(HEIGHT_KEY, SeoSpiderUi.DEFAULT_HEIGHT);
        settings.setDividerPixels(this.splitPane, dividerPixels);
    }

    @Override
    protected void loadContent() {
        // Refreshes the table, then the summary, then the chart, all for the segment currently
        // selected.
        this.seriesView.update(this.segment);
        this.summaryView.update(this.segment);
        this.chart.updateValues();
    }

    @Override
    protected final void onSegmentChanged() {
        this.loadContent();
    }

    @Override
    public final boolean isAvailable() {
        // The tab is offered only when the configured storage reports itself available.
        return this.results.getConfig()
                           .getStorage()
                           .isAvailable();
    }

    private void exportSummary() {
        // The window is supplied lazily, so it is looked up only when the chooser needs it, not at
        // the moment the button is clicked.
        OverviewSummaryWriter exportLocationChooser = new ExportLocationChooser(() -> WindowUtils.getWindow(this.splitPane), this.results);
        String name = Messages.get("overviewpanel.responsetimes.column.time_secs");
        // Writes the CRAWL storage summary rows. The localized time column name fills all three
        // name arguments, and the current series view supplies the column chooser helper.
        exportLocationChooser.writeOverviewSummary(this.results.getStorage(CrawlStorageType.CRAWL).getSummaryRows(), name, name, name, this.seriesView.createHelper());
    }
}
