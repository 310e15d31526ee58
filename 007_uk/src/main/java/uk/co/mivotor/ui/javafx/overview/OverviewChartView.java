/*
 * Builds one overview chart panel, with a toolbar holding a title, an export button and a settings
 * menu above a centre area that swaps between a placeholder, a loading spinner and the chart.
 * requestData builds a request from the config, shows the spinner and hands the request to the
 * ChartDataRequester. finishRequest moves the reply onto the JavaFX thread, where it shows the
 * chart, stores the data, rebuilds the settings menus and redraws the series. The config object is
 * shared state: the filter menu edits its series list, the time-sample menu writes its sample and
 * triggers a forced re-request, and the point binder can clear the sample.
 */
package uk.co.mivotor.ui.javafx.overview;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.property.DoubleProperty;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.analyser.project.api.responsecodes.TimeSample;
import uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData;
import uk.co.mivotor.analyser.project.api.responsecodes.TimeSeries;
import uk.co.mivotor.analyser.project.api.responsecodes.OverviewRequest;
import uk.co.mivotor.analyser.project.api.responsecodes.DateRangeSampler;
import uk.co.mivotor.analyser.project.config.OverviewChartConfig;
import uk.co.mivotor.ui.javafx.ExportDialogHandler;

/**
 * Container that handles the data requests for chart
 */
public class OverviewChartView extends BaseOverviewChart {

    private static final Logger LOG = LogManager.getLogger(OverviewChartView.class);
    /**
     * Shared by every instance; each time-sample choice and each export is passed to logAction,
     * with the option label or "Export".
     */
    private static final uk.co.mivotor.utils.F.a.UserInteraction USAGE_TRACKER = new uk.co.mivotor.utils.F.a.UserInteraction("Overview Chart");

    private final OverviewChartConfig config;
    private final ChartDataRequester requester;
    /**
     * Listener supplied at construction and told of every data set this view receives, in addition
     * to the per-request consumer passed to requestData.
     */
    private final Consumer<TimeSeriesData> dataConsumer;

    private uk.co.mivotor.ui.javafx.c.TimeSeriesChart chart;
    private final BorderPane root = new BorderPane();
    private final Label titleLabel = new Label();
    private final MenuButton settingsButton = new MenuButton();
    /**
     * Latest data delivered through finishRequest; it stays null until the first reply, which is
     * why exportData checks it.
     */
    private TimeSeriesData data;
    /**
     * When true, the next data reply rebuilds the filter menu; that reply clears it, and
     * updateColours sets it again.
     */
    private boolean firstLoad = true;
    /**
     * False from requestData or reset until finishRequest runs on the JavaFX thread.
     */
    private boolean loaded;
    private final Button exportButton;

    OverviewChartView(final OverviewChartConfig config, final String name, final Map<String, Color> colours, final Consumer<TimeSeriesData> onData, final ChartDataRequester requester) {

        this.config = config;
        this.requester = requester;

        this.dataConsumer = onData;

        final String configId = this.config.getLabel();

        titleLabel.setText(this.config.getLabel());
        titleLabel.setFont(Font.font(18));

        settingsButton.setMinHeight(24);

        // Set ids
        settingsButton.setId(uk.co.mivotor.ui.UiIds.chartFilterMenuButtonId("OverviewTab", configId));

        // Set graphics
        settingsButton.setGraphic(uk.co.mivotor.utils.W.e.FontAwesomeGlyphs.glyph(FontAwesome.Glyph.COG, uk.co.mivotor.utils.W.e.GlyphSize.SMALL));

        // Placeholder - these are rebuilt before displaying
        settingsButton.getItems().add(new MenuItem(""));
        // Exactly two slots are needed: rebuildFilterMenu replaces index 0 and
        // rebuildTimeSampleMenu replaces index 1 using set(), which throws if the index does not
        // exist yet.
        settingsButton.getItems().add(new MenuItem(""));

        // Must be created before buildToolbar runs, because the toolbar adds this field's current
        // value.
        exportButton = buildExportButton();

        root.setTop(buildToolbar());
        root.getStylesheets().add(OverviewChartView.class.getResource("/css/overview_chart.css").toExternalForm());

        // The chart is created now but stays off-screen; the centre shows the pending placeholder
        // until showChart runs after a reply.
        createChart(configId, name, colours);
        showPlaceholder();
    }

    public final void setTitleId(final int id) {
        this.titleLabel.setId(uk.co.mivotor.ui.UiIds.overviewChartTitleLabelId(id));
    }

    /**
     * Binding both the preferred and the minimum height makes the panel keep the given height
     * rather than shrink below it.
     */
    final void bindHeight(final DoubleProperty prop) {
        root.prefHeightProperty().bind(prop);
        root.minHeightProperty().bind(prop);

    }

    OverviewChartConfig getConfig() {
        return config;
    }

    final OverviewChartType getChartType() {
        return config.getChartType();
    }

    final void requestData(final uk.co.mivotor.analyser.project.Project project, final Consumer<TimeSeriesData> consumer, final boolean force) {

        LOG.info("Requesting {} overview chart data", config.getChartType().name());

        // Marks the view as not loaded until finishRequest runs, and stores the project because
        // menu actions, export and chart updates read its config later.
        loaded = false;
        this.projectData = project;

        // Also disables the settings menu items, so filters and samples cannot change while a
        // request is in flight.
        showLoadingSpinner();

        final OverviewRequest request = buildRequest();

        // The request is only given this config value when one is set; otherwise it keeps whatever
        // buildRequest() produced.
        if (config.getTimeSample() != null) {
            request.setTimeSample(config.getTimeSample());
        }

        // Stays disabled until the reply arrives, since the previous data is about to be replaced.
        exportButton.setDisable(true);
        // The callback goes through finishRequest so that UI work happens on the JavaFX thread;
        // force is passed through unchanged, so its meaning rests with the requester.
        requester.request(request, (data) -> finishRequest(data, consumer), force);
    }

    boolean isLoaded() {
        return loaded;
    }

    final void updateColours(final Map<String, Color> colours) {
        // Forces the filter menu to be rebuilt on the next data reply.
        firstLoad = true;
        chart.setColors(colours);
    }

    /**
     * Returns to the pending placeholder; the stored data is kept, but the view reports not loaded
     * and export stays off until the next reply.
     */
    void reset() {
        showPlaceholder();
        loaded = false;
        exportButton.setDisable(true);
    }

    private void showPlaceholder() {
        root.setCenter(uk.co.mivotor.utils.W.f.b.Placeholders.placeholderBox(uk.co.mivotor.ui.a.Translations.translate("overview_chart.placeholder.pending"), TextAlignment.CENTER, "placeholder_text"));
    }

    private void showLoadingSpinner() {
        settingsButton.getItems().forEach(i -> i.setDisable(true));
        final Node spinner = uk.co.mivotor.utils.W.f.b.Placeholders.spinnerPlaceholder(uk.co.mivotor.ui.a.Translations.translate("table.placeholder.loadingdata"));
        spinner.setId("over_view_chart_spinner");
        root.setCenter(spinner);
    }

    private void showChart() {
        settingsButton.getItems().forEach(i -> i.setDisable(false));
        root.setCenter(chart);
    }

    /**
     * The steps run in order: store the data, enable export, notify the constructor listener,
     * rebuild the filter menu only on a first load, rebuild the time-sample menu every time so its
     * selection matches the data, then redraw.
     */
    private void onDataReceived(final TimeSeriesData data) {
        this.data = data;
        exportButton.setDisable(false);
        dataConsumer.accept(this.data);
        if (firstLoad) {
            firstLoad = false;
            rebuildFilterMenu();
        }
        rebuildTimeSampleMenu();
        updateChartSeries();
    }

    private void updateChartSeries() {
        // Redraws from the stored data in the project's configured time zone.
        chart.update(data, projectData.getConfig().getFrontEndConfig().getDateRangeConfig().getTimeZone());
        // A new binder is created on every redraw, including after each filter toggle; its
        // callback clears the config's time sample, and the cast fixes which setTimeSample is
        // called with null.
        new ChartPointBinder(projectData, chart, data.getTimeSample(), () -> config.setTimeSample((TimeSample) null)).bindPointHandlers();
    }

    private void createChart(final String configId, final String name, final Map<String, Color> colours) {
        this.chart = new uk.co.mivotor.ui.javafx.c.TimeSeriesChart(name, colours, uk.co.mivotor.ui.UiIds.overviewChartId(configId));
        // Clears the pane before adding root, so root is its only child.
        pane.getChildren().clear();
        pane.getChildren().add(root);
    }

    private Node buildToolbar() {
        final ToolBar toolBar = new ToolBar();
        // The two growing spacers on either side centre the title and push the export and settings
        // buttons to the right edge.
        toolBar.getItems().addAll(uk.co.mivotor.utils.W.f.b.LayoutUtils.horizontalGrowSpacer(Priority.ALWAYS), titleLabel, uk.co.mivotor.utils.W.f.b.LayoutUtils.horizontalGrowSpacer(Priority.ALWAYS), exportButton, settingsButton);
        return toolBar;
    }

    private void rebuildFilterMenu() {
        // set(0, ...) replaces the first placeholder item added in the constructor.
        settingsButton.getItems().set(0, buildFilterMenu());
    }

    private void rebuildTimeSampleMenu() {
        settingsButton.getItems().set(1, buildTimeSampleMenu());
    }


    private Menu buildFilterMenu() {
        final Menu menu = new Menu(uk.co.mivotor.ui.a.Translations.translate("graph.settings.filter"));
        menu.setId(uk.co.mivotor.utils.W.ComponentIds.toIdentifier(uk.co.mivotor.ui.a.Translations.translate("graph.settings.filter")));

        // Names come from the current data, so the menu lists every series in the reply that
        // triggered the rebuild.
        final List<String> seriesNames = data.getTimeSeriesList().stream().map(TimeSeries::getTitle).toList();

        // With no saved selection, every series starts selected; for example, a reply with series
        // A and B stores [A, B], and both items start checked.
        if (config.getSeries() == null) {
            config.setSeries(seriesNames);
        }

        // Registers each saved name as a filter on the chart before any item is clicked.
        config.getSeries().forEach(chart::addFilter);

        final List<uk.co.mivotor.ui.javafx.CheckMenuItem> menuItems = new ArrayList<>();
        for (final String seriesName : seriesNames) {
            final uk.co.mivotor.ui.javafx.CheckMenuItem item = new uk.co.mivotor.ui.javafx.CheckMenuItem(seriesName);
            // A series is checked only when its title appears in the saved list, so saved names
            // missing from this data simply get no item.
            item.setChecked((config.getSeries().stream().anyMatch(s -> s.equals(seriesName))));
            item.setCheckId(uk.co.mivotor.utils.W.ComponentIds.checkedMenuItemId(seriesName));
            item.setId(uk.co.mivotor.utils.W.ComponentIds.toIdentifier(seriesName));
            // isChecked is read after the click, so it reflects the new state: checking adds the
            // name to both chart and config, unchecking removes every matching entry, and the
            // chart is then redrawn.
            item.setOnAction(eh -> {
                if (item.isChecked()) {
                    chart.addFilter(seriesName);
                    config.getSeries().add(seriesName);
                } else {
                    chart.removeFilter(seriesName);
                    config.getSeries().removeIf(cn -> cn.equals(seriesName));
                }
                updateChartSeries();
            });
            menuItems.add(item);
        }
        menu.getItems().addAll(menuItems);
        return menu;
    }

    private Menu buildTimeSampleMenu() {

        // The selector derives the finest allowed sample from the project's zoned date range.
        final TimeSample minSample = DateRangeSampler.selectSample(projectData.getConfig().getFrontEndConfig().getDateRangeConfig().getZonedDateRange());

        final Menu menu = new Menu(uk.co.mivotor.ui.a.Translations.translate("graph.settings.timesample"));
        menu.setId(uk.co.mivotor.utils.W.ComponentIds.toIdentifier(uk.co.mivotor.ui.a.Translations.translate("graph.settings.timesample")));

        final ToggleGroup toggleGroup = new ToggleGroup();
        final List<MenuItem> menuItems = new ArrayList<>();
        for (final TimeSample option : TimeSample.values()) {

            final RadioMenuItem item = new RadioMenuItem(option.getLabel());
            item.setId(uk.co.mivotor.utils.W.ComponentIds.toIdentifier(option.getLabel()));
            item.setToggleGroup(toggleGroup);
            // Samples below the project's minimum are not selectable
            item.setDisable(option.ordinal() < minSample.ordinal());
            // The radio selection follows the sample of the data actually received, not the config
            // value.
            item.setSelected(data.getTimeSample() == option);
            item.setUserData(option);
            // Choosing an option saves it in the config and forces a new request with a no-op
            // consumer; requestData copies the config sample into the request, and this menu is
            // rebuilt when the reply lands.
            item.setOnAction(eh -> {
                USAGE_TRACKER.logAction(option.getLabel());
                config.setTimeSample(option);
                requestData(projectData, (data) -> {
                }, true);
            });
            menuItems.add(item);
        }
        menu.getItems().addAll(menuItems);
        return menu;
    }

    private Button buildExportButton() {
        final Button button = new Button(uk.co.mivotor.utils.x.Messages.getString("button.export"));
        button.setId(uk.co.mivotor.ui.UiIds.overviewChartExportButtonId(config.getChartType().getLocalizedName()));
        button.setOnAction(event -> exportData());
        return button;
    }

    private void exportData() {

        USAGE_TRACKER.logAction("Export");

        // Only onDataReceived sets data, so an export before any reply fails with this exception.
        if (data == null) {
            throw new IllegalStateException("Overview chart time series data not set");
        }

        LOG.info(() -> "Exporting " + data.getTitle());
        // The exporter and the export sink are both given the chart's owner window.
        final uk.co.mivotor.a.ExportAction exporter = new uk.co.mivotor.a.ExportAction(projectData, uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(chart));
        exporter.export(data.getTitle(), buildExportSink());
    }

    private uk.co.mivotor.analyser.h.a.TimeSeriesReportWriter buildExportSink() {
        final ExportDialogHandler exportTarget = new ExportDialogHandler(uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(chart));
        final uk.co.mivotor.analyser.h.a.TimeSeriesReportWriter task = new uk.co.mivotor.analyser.h.a.TimeSeriesReportWriter(exportTarget, data, projectData.getConfig().getFrontEndConfig().getDateRangeConfig().getTimeZone());
        // Cancelling in the export dialog cancels the writer task.
        exportTarget.setCancelAction(task::cancel);
        return task;
    }

    private void finishRequest(final TimeSeriesData data, final Consumer<TimeSeriesData> consumer) {
        // All UI updates and both consumers run later on the JavaFX application thread, whichever
        // thread the requester calls back on.
        Platform.runLater(() -> {
            LOG.info("Finished requesting {} overview chart data", config.getChartType().name());
            loaded = true;
            // Loaded is set and the chart is shown before the data is stored; the constructor
            // listener then runs before the per-request consumer.
            showChart();
            onDataReceived(data);
            consumer.accept(data);
        });
    }

}
