/*
 * Shows a project's overview as a tab: a toolbar with a chart-chooser button above either a
 * placeholder panel or a scrollable vertical split pane of chart rows. The placeholder is shown
 * whenever the log-file config reports zero rows, and the charts otherwise. Attaching a project or
 * changing its config rebuilds the chart views from the overview config and registers listeners
 * that mark data stale and refresh. A refresh fetches only when the tab is selected, rows exist
 * and the data is stale. It loads the stats table first, then requests each unloaded chart, and
 * the dataCurrent flag records when every chart has loaded.
 */
package uk.co.mivotor.ui.javafx.overview;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.config.BotVerificationDisplayType;
import uk.co.mivotor.analyser.project.config.OverviewChartConfig;
import uk.co.mivotor.ui.javafx.MainWindowController;
import uk.co.mivotor.ui.javafx.ProjectBoundItem;
import uk.co.mivotor.ui.javafx.DemoPlaceholder;
import uk.co.mivotor.utils.co2.HostGreenType;
import uk.co.mivotor.utils.utils.DateRange;

/**
 * A JavaFX overview panel.
 */
public class OverviewTab extends ProjectBoundItem {
    private static final Logger LOG = LogManager.getLogger(OverviewTab.class);

    private final VBox rootPane = new VBox();
    private final VBox chartContainer = new VBox();
    private final SplitPane chartSplitPane = new SplitPane();
    private final List<OverviewChartView> charts = new ArrayList<>();
    /**
     * Stats table placed first in the top row; every chart binds its height to this panel's height
     * property.
     */
    private final StatsTablePanel dataRequester = new StatsTablePanel();
    private final uk.co.mivotor.ui.javafx.ProjectDropPane overviewPanel;

    private Node placeholderNode;
    private Tab overviewTab;
    private ToolBar toolBar;
    /**
     * True only once every chart reports loaded; cleared on attach, config change and setting
     * change so the next refresh fetches again.
     */
    private boolean dataCurrent;

    public OverviewTab(
            TabPane tabPane,
            MainWindowController projectStateHolder,
            MainWindowController systemStateHolder,
            Consumer closeAAuditAction) {

        super(projectStateHolder, systemStateHolder);

        // The tab must exist before any refresh, because refresh reads overviewTab.isSelected().
        addTab(tabPane);
        buildLayout();

        // Built after buildLayout so rootPane already holds the toolbar that the placeholder sits
        // under.
        overviewPanel = new DemoPlaceholder("OverviewTab", rootPane, projectStateHolder, systemStateHolder, closeAAuditAction);
        setPlaceholderNode(overviewPanel.getNode());

        showPlaceholder();
    }

    @Override
    public final Node getNode() {
        return rootPane;
    }

    @Override
    protected final void onProjectAttached() {
        // Charts are loaded before refresh because rebuildCharts lays out whatever is in the
        // charts list.
        loadCharts();
        dataCurrent = false;
        bindConfigListeners();
        refresh();
        overviewPanel.hideRecents();
        // Deferred so the import runs after this attach handler and its refresh have finished on
        // the FX thread.
        Platform.runLater(overviewPanel::importPendingFiles);
        updateVisibility();
        // The toolbar stays disabled while no project is attached, because the chart button reads
        // project config.
        toolBar.setDisable(false);
    }

    @Override
    protected final void onProjectDetached() {
        // Charts are dropped on deactivation; onProjectAttached loads them again from the config.
        charts.clear();
        overviewPanel.showRecents();
        showPlaceholder();
        toolBar.setDisable(true);
    }

    @Override
    protected final void beforeProjectChange() {
        if (project.pathExists()) {
            // Persists the current chart list and order into the config before the project is
            // swapped out, but only when the project has a path to save to.
            saveCharts();
        }
    }

    @Override
    protected final void onConfigChanged() {
        loadCharts();
        dataCurrent = false;
        bindConfigListeners();
        refresh();
        // Keeps the placeholder/chart switch in step with the log-file row count after a config
        // change.
        project.getConfig().getBackEndConfig().getLogFileConfig().getNumRowsProperty().addChangeListener((ChangeListener<Long>) (o, oldValue, newValue) -> updateVisibility());
        updateVisibility();
    }

    private void addTab(TabPane tabPane) {
        final String title = uk.co.mivotor.ui.a.Translations.translate("tab.overview");
        overviewTab = new Tab(title, rootPane);
        tabPane.getTabs().add(overviewTab);
        overviewTab.setId(uk.co.mivotor.ui.UiIds.tabId("OverviewTab"));
        overviewTab.setOnSelectionChanged((event) -> {
            // Selection events can fire before a project is set, so refresh is only called once
            // project is non-null.
            if (project != null && overviewTab.isSelected()) {
                LOG.info("Overview tab selected");
                uk.co.mivotor.utils.a.a.UsageEventService.record(new uk.co.mivotor.utils.a.a.KeyedUsageEvent("tab:", "tab.overview", uk.co.mivotor.ui.a.Translations.translate("tab.overview")));
                refresh();
            }
        });
    }

    /**
     * Numbers chart titles by list index, then lays out rows: the stats table paired with chart 0,
     * then the remaining charts two per row. With 4 charts, cnt = ceil(3/2) = 2, giving rows (1,2)
     * and (3, none). With 0 or 1 charts, cnt is 0 and only the top row exists.
     */
    private void rebuildCharts() {
        final List<Node> splitPanes = new ArrayList<>();

        for (int i = 0; i != charts.size(); ++i) {
            charts.get(i).setTitleId(i);
        }

        splitPanes.add(createChartPair(dataRequester.getNode(), charts.isEmpty() ? null : charts.get(0).getNode()));

        int n = 1;

        for (int i = 0, cnt = (int) Math.ceil((charts.size() - 1) / 2.0); i < cnt; ++i) {
            n = addChartPair(n, splitPanes);
        }

        chartSplitPane.getItems().setAll(splitPanes);
        equalizeDividers();
    }

    private void equalizeDividers() {
        // Deferred until after the current FX event. With 3 rows, d = 1/3 and the two dividers
        // land at 0.333 and 0.667.
        Platform.runLater(() -> {
            final double d = 1.0 / chartSplitPane.getItems().size();
            for (int pos = 0; pos < chartSplitPane.getItems().size() - 1; ++pos) {
                chartSplitPane.setDividerPosition(pos, (pos + 1) * d);
            }
        });
    }

    /**
     * The vertical split pane sits inside a scroll pane that fits both ways, so the rows fill the
     * visible area.
     */
    private void buildLayout() {
        chartSplitPane.setOrientation(Orientation.VERTICAL);

        toolBar = new ToolBar();
        toolBar.setDisable(true);
        toolBar.setMinHeight(40.0);
        toolBar.getItems().add(createChartsButton());
        // Inserted at index 0 so it stays above whichever of placeholder or chart container is
        // appended later.
        rootPane.getChildren().add(0, toolBar);

        VBox.setVgrow(chartContainer, Priority.ALWAYS);

        final ScrollPane scroller = new ScrollPane();
        scroller.setFitToHeight(true);
        scroller.setFitToWidth(true);
        scroller.setContent(chartSplitPane);
        VBox.setVgrow(scroller, Priority.ALWAYS);

        chartContainer.getChildren().add(scroller);
    }

    private Button createChartsButton() {
        final Button chartsButton =
                new Button(
                        uk.co.mivotor.ui.a.Translations.translate("tab.overview.charts_button"),
                        uk.co.mivotor.utils.W.e.Glyphs.glyph(uk.co.mivotor.utils.W.e.Icon.CHART_LINE));
        chartsButton.setId("chart_chooser_button");
        // Writes the chosen list back to the config and saves it, then rebuilds fresh views and
        // requests their data directly. This bypasses refresh, so the request happens without its
        // tab-selected and row-count checks and without reloading the stats table.
        chartsButton.setOnAction(e -> {
            final List<OverviewChartConfig> chartConfigs =
                    project.getConfig()
                            .getFrontEndConfig()
                            .getOverviewTabConfig()
                            .getCharts();

            // Let the user choose which charts to show
            final List<OverviewChartConfig> selectedConfigs =
                    ChartChooser.chooseCharts(uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(rootPane), chartConfigs);

            project.getConfig()
                    .getFrontEndConfig()
                    .getOverviewTabConfig()
                    .setCharts(selectedConfigs);
            project.saveConfig();

            // Refresh charts from config
            loadCharts();
            rebuildCharts();

            // Request new chart data
            requestChartData();
        });

        return chartsButton;
    }

    /**
     * With a null right node the row holds a single item.
     */
    private static SplitPane createChartPair(Node left, Node right) {
        final SplitPane pane = new SplitPane();
        pane.setDividerPositions(0.5);
        pane.setOrientation(Orientation.HORIZONTAL);

        pane.getItems().add(left);
        if (right != null) {
            pane.getItems().add(right);
        }

        return pane;
    }

    /**
     * Fills the next row from charts[startIndex] and, if present, the following chart, and returns
     * the next unused index. With startIndex 3 and 4 charts, it adds chart 3 alone and returns 4.
     */
    private int addChartPair(int startIndex, List<Node> splitPanes) {
        int i = startIndex;

        final Node left = charts.get(i++).getNode();
        final Node right = charts.size() > i ? charts.get(i++).getNode() : null;

        splitPanes.add(createChartPair(left, right));

        return i;
    }

    /**
     * Skips charts that are already loaded. first is true only for the first chart actually
     * requested in this pass.
     */
    private void requestChartData() {
        boolean first = true;
        for (final OverviewChartView chart : charts) {
            if (!chart.isLoaded()) {
                LOG.info("Requesting overview tab chart {}", chart.getChartType());
                // Each chart's completion recomputes dataCurrent, so it turns true only when the
                // last outstanding chart finishes.
                chart.requestData(project, unused -> updateDataCurrent(), first);
                first = false;
            }
        }
    }

    private void updateDataCurrent() {
        // With no charts, allMatch is true and the data counts as current.
        dataCurrent = charts.stream().allMatch(OverviewChartView::isLoaded);
    }

    /**
     * A zero row count is treated as no active crawl, and nothing is fetched.
     */
    private void refresh() {
        final var hasActiveCrawl =
                project.configProperty().get().getBackEndConfig()
                        .getLogFileConfig()
                        .getNumRows() != 0L;
        if (overviewTab.isSelected() && hasActiveCrawl) {
            if (!dataCurrent) {
                rebuildCharts();
                // The stats table loads first; chart requests start from its completion callback.
                dataRequester.load(project, this::requestChartData);
            } else {
                LOG.info(() -> "OverviewTab skipped data request, no different to last time");
            }
        } else {
            LOG.info("Overview tab not selected; not requesting data");
        }
    }

    /**
     * Every listener routes to onSettingChanged, which invalidates all charts; user-agent changes
     * recolour the charts first. Listeners are added on each call, not replaced.
     */
    private void bindConfigListeners() {
        final var config = project.getConfig();
        // If the active crawl changes we need to update the view
        config.getBackEndConfig().getLogFileConfig().getNumRowsProperty()
                .addChangeListener((ChangeListener<Long>) (obs, oldValue, newValue) -> onSettingChanged());
        config.getBackEndConfig().getLogFileConfig().getBotVerificationUpdatedProperty()
                .addChangeListener((ChangeListener<Boolean>) (obs, oldValue, newValue) -> {
                    onSettingChanged();
                });
        // If the time zone or date range is changed
        config.getFrontEndConfig().getDateRangeConfig().getTimeZoneProperty()
                .addChangeListener((ChangeListener<ZoneId>) (obs, oldValue, newValue) -> onSettingChanged());
        config.getFrontEndConfig().getDateRangeConfig().getDateRangeProperty()
                .addChangeListener((ChangeListener<DateRange>) (obs, oldValue, newValue) -> onSettingChanged());
        // If the user agent config is changed
        config.getFrontEndConfig().getUserAgentProperty()
                .addChangeListener((ChangeListener<UserAgent>) (ov, oldVal, newVal) -> onUserAgentChanged());
        // If the bot verification display type is changed
        config.getFrontEndConfig().getBotVerificationDisplayTypeProperty()
                .addChangeListener((ChangeListener<BotVerificationDisplayType>) (obs1, oldVal1, newVal1) -> onSettingChanged());
        config.getBackEndConfig().getUrlDataConfig().getNumRowsProperty()
                .addChangeListener((ChangeListener<Integer>) (ov, oldValue, newValue) -> {
                    onSettingChanged();
                });
        // If the green hosts type is changed
        config.getFrontEndConfig().getHostGreenTypeProperty()
                .addChangeListener((ChangeListener<HostGreenType>) (ov, oldValue, newValue) -> {
                    onSettingChanged();
                });
    }

    /**
     * Clears the flag and resets every chart view, so a selected tab rebuilds and refetches
     * immediately; otherwise this happens on the next selection.
     */
    private void onSettingChanged() {
        dataCurrent = false;
        charts.forEach(OverviewChartView::reset);
        refresh();
    }

    /**
     * Response-code-over-time charts keep their colours; all others get a map built from the
     * current user-agent config before the reset.
     */
    private void onUserAgentChanged() {
        charts
                .stream()
                // Skip "Response Code Over Time" charts
                .filter(ch -> ch.getChartType() != OverviewChartType.RESPONSE_CODE_TIME_CHART)
                .forEach(ch -> ch.updateColours(buildColourMap()));
        onSettingChanged();
    }

    private void setPlaceholderNode(Node placeholderNode) {
        this.placeholderNode = placeholderNode;
        // Lets the placeholder take the vertical space left under the toolbar.
        VBox.setVgrow(this.placeholderNode, Priority.ALWAYS);
    }

    /**
     * Reads the row count through getConfig(), the same test refresh uses to decide whether a
     * crawl is active.
     */
    private void updateVisibility() {
        if (project.getConfig()
                .getBackEndConfig()
                .getLogFileConfig()
                .getNumRows() == 0L) {
            showPlaceholder();
        } else {
            showCharts();
        }
    }

    private void showPlaceholder() {
        // Both swaps remove the other node and check before adding, so repeated calls never add a
        // node twice.
        rootPane.getChildren().remove(chartContainer);
        if (!rootPane.getChildren().contains(placeholderNode)) {
            rootPane.getChildren().add(placeholderNode);
        }
    }

    private void showCharts() {
        rootPane.getChildren().remove(placeholderNode);
        if (!rootPane.getChildren().contains(chartContainer)) {
            rootPane.getChildren().add(chartContainer);
        }
    }

    // Chart colours for the configured user agents
    private Map<String, Color> buildColourMap() {
        // Colours are keyed by the localised names of the agents returned by unknownUserAgent().
        return uk.co.mivotor.ui.javafx.c.TimeSeriesChart.colorsFor(
                project.getConfig().getBackEndConfig()
                        .getUserAgents()
                        .unknownUserAgent()
                        .stream()
                        .map(UserAgent::getLocalisedName)
                        .toList()
        );
    }

    private void loadCharts() {
        final List<OverviewChartConfig> chartConfigs =
                project.getConfig().getFrontEndConfig().getOverviewTabConfig().getCharts();

        // Cleared first so reloading never duplicates views; the new views start unloaded and are
        // laid out only by the next rebuildCharts.
        charts.clear();

        for (final OverviewChartConfig config : chartConfigs) {
            final OverviewChartView chart =
                    config.getChartType()
                            .createChartData(() -> project, config);
            chart.bindHeight(dataRequester.heightProperty());
            charts.add(chart);
        }
    }

    /**
     * Rebuilds the config list from the views in display order, so the chart order shown is what
     * gets saved.
     */
    private void saveCharts() {
        final List<OverviewChartConfig> chartConfigs =
                charts.stream()
                        .map(OverviewChartView::getConfig)
                        .toList();
        project.getConfig().getFrontEndConfig().getOverviewTabConfig()
                .setCharts(chartConfigs);
        project.saveConfig();
    }
}
