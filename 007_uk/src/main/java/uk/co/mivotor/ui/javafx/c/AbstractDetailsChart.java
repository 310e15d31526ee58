/*
 * Wraps a time series chart in a toolbar with a title and a cog settings menu, and switches the
 * centre of the pane between the chart and placeholder messages. load stores the filters and the
 * project, disables the menu items, shows loading, builds a request from the date range and user
 * agent settings, and hands it to the requester the subclass supplies. The response is handled on
 * the JavaFX thread: controls are re-enabled, the filter menu is built once for each time it is
 * re-armed, the time-sample menu is rebuilt, the chart is redrawn, and the caller's consumer runs
 * last. Subclasses provide createChart, which runs during this constructor, createRequester and
 * updateChart; setColors and reset re-arm the filter menu for the next response.
 */
package uk.co.mivotor.ui.javafx.c;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.analyser.project.api.responsecodes.TimeSample;
import uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData;
import uk.co.mivotor.analyser.project.api.responsecodes.TimeSeries;
import uk.co.mivotor.analyser.project.api.responsecodes.DateRangeSampler;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.utils.utils.DateRange;
import uk.co.mivotor.utils.utils.CancelPolicy;

/**
 * Base class for time series charts with a filter and time sample settings menu
 */
public abstract class AbstractDetailsChart {

    /**
     * Records the label of each time sample the user picks from the settings menu.
     */
    private static final uk.co.mivotor.utils.F.a.UserInteraction chartLog =
            new uk.co.mivotor.utils.F.a.UserInteraction("Details Chart");

    /**
     * Stays null until the first load call sets it; the menus and refreshChart read it afterwards.
     */
    protected uk.co.mivotor.analyser.project.Project project;
    /**
     * Set by the subclass in createChart, which the constructor calls before the placeholder
     * switcher is created.
     */
    protected ChartView chart;
    protected final AnchorPane root = new AnchorPane();
    protected final BorderPane chartPane = new BorderPane();

    private final Label titleLabel = new Label();
    private final MenuButton settingsButton = new MenuButton();

    /**
     * Swaps the chart pane's centre between the chart node and the loading and placeholder views.
     */
    private final uk.co.mivotor.ui.javafx.g.PlaceholderSwitcher controller;

    /**
     * Last data received; the filter menu, the sample menu and refreshChart all draw from it.
     */
    protected TimeSeriesData response;
    /**
     * The sample the user picked; null means the request keeps the sample chosen for the date
     * range.
     */
    protected TimeSample selectedSample;

    /**
     * While true, the next response rebuilds the filter menu and registers every series as a
     * filter on the chart.
     */
    private boolean filterMenuPending = true;
    private List<String> filters = Collections.emptyList();
    private final boolean withSampleMenu;

    protected AbstractDetailsChart(final String name,
                                   final String title,
                                   final String tooltip,
                                   final Map<String, Color> colors,
                                   final boolean withSampleMenu,
                                   final String noneSelected,
                                   final String tooManySelected) {
        titleLabel.setText(title);
        titleLabel.setFont(Font.font(18));

        this.withSampleMenu = withSampleMenu;

        settingsButton.setId(uk.co.mivotor.ui.UiIds.chartFilterMenuButtonId(name, title));
        settingsButton.setGraphic(uk.co.mivotor.utils.W.e.FontAwesomeGlyphs.glyph(FontAwesome.Glyph.COG,
                                                                           uk.co.mivotor.utils.W.e.GlyphSize.SMALL));
        // Placeholder entries reserve slot 0 for the filter menu and slot 1 for the sample menu,
        // because initFilterMenu and updateSampleMenu replace them by index with set, which needs
        // those slots to exist.
        settingsButton.getItems().add(new MenuItem(""));
        if (withSampleMenu) {
            settingsButton.getItems().add(new MenuItem(""));
        }

        chartPane.setTop(createToolBar());
        chartPane.getStylesheets().add(AbstractDetailsChart.class.getResource("/css/overview_chart.css")
                                               .toExternalForm());
        // Pinning every edge to 0 makes the chart pane fill root once a subclass adds it there.
        AnchorPane.setTopAnchor(chartPane, 0.0);
        AnchorPane.setBottomAnchor(chartPane, 0.0);
        AnchorPane.setLeftAnchor(chartPane, 0.0);
        AnchorPane.setRightAnchor(chartPane, 0.0);

        // createChart must set chart here; the switcher below reads chart.getNode() lazily through
        // its supplier.
        createChart(title, tooltip, colors);

        // The too-many-selected message is formatted with 200 as its argument.
        controller = new uk.co.mivotor.ui.javafx.g.PlaceholderSwitcher(
                () -> chart.getNode(), this::setCenter,
                uk.co.mivotor.ui.a.Translations.translate(noneSelected),
                uk.co.mivotor.ui.a.Translations.translate(tooManySelected, 200));
    }

    public String getTitle() {
        return titleLabel.getText();
    }

    public final Node getNode() {
        return root;
    }

    public final void pause() {
        controller.showFirstPlaceholder();
    }

    public final void resume() {
        controller.showSecondPlaceholder();
    }

    public final void select(final String item) {
        controller.showPlaceholder(item);
    }

    /**
     * Filters and project are stored before the request is built because buildRequest and the
     * later menus read both fields.
     */
    public final void load(final uk.co.mivotor.analyser.project.Project project,
                           final List<String> filters,
                           final Consumer<TimeSeriesData> consumer) {
        this.filters = filters;
        this.project = project;
        disableControls();
        final uk.co.mivotor.analyser.project.api.responsecodes.UserAgentSelection request = buildRequest();
        // Only an explicit user choice overrides the sample; otherwise the request keeps the one
        // DateRangeSampler picked for the date range.
        if (selectedSample != null) {
            request.setTimeSample(selectedSample);
        }
        createRequester(this.project)
                .request(CancelPolicy.PRIORITY_CANCELLABLE, request, x -> handleResponse(x, consumer));
    }

    /**
     * Re-arming the flag makes the next response rebuild the filter menu, so the filters are
     * registered again on the recoloured chart.
     */
    public final void setColors(final Map<String, Color> colors) {
        this.filterMenuPending = true;
        this.chart.setColors(colors);
    }

    /**
     * Clears the user's sample choice and re-arms the filter menu, so the next load starts from
     * the date-range default.
     */
    public final void reset() {
        this.filterMenuPending = true;
        this.selectedSample = null;
    }

    /**
     * Default accepts any selection; subclasses can override it to reject one.
     */
    public uk.co.mivotor.utils.utils.Outcome summarise(
            final List<uk.co.mivotor.analyser.column.TableRow> selectedCols) {
        return uk.co.mivotor.utils.utils.Outcome.success();
    }

    abstract void createChart(String title, String tooltip, final Map<String, Color> colors);

    abstract DataRequester createRequester(uk.co.mivotor.analyser.project.Project project);

    abstract void updateChart();

    private void disableControls() {
        settingsButton.getItems().forEach(mi -> mi.setDisable(true));
        controller.showLoading();
    }

    private void enableControls() {
        settingsButton.getItems().forEach(mi -> mi.setDisable(false));
        controller.showContent();
    }

    /**
     * The filter menu is built before refreshChart because createFilterMenu is what registers each
     * series as a filter on the chart before it draws.
     */
    private void onResponse(final TimeSeriesData response) {
        this.response = response;
        if (filterMenuPending) {
            filterMenuPending = false;
            initFilterMenu();
        }
        updateSampleMenu();
        refreshChart();
    }

    private void refreshChart() {
        // The time zone is read from the live project config each time the chart is redrawn,
        // including redraws triggered by filter toggles.
        chart.update(response, project.getConfig().getFrontEndConfig().getDateRangeConfig().getTimeZone());
        updateChart();
    }

    private Node createToolBar() {
        final ToolBar toolBar = new ToolBar();
        toolBar.getItems().addAll(uk.co.mivotor.utils.W.f.b.LayoutUtils.horizontalGrowSpacer(Priority.ALWAYS), titleLabel,
                                                     uk.co.mivotor.utils.W.f.b.LayoutUtils.horizontalGrowSpacer(Priority.ALWAYS), settingsButton);
        return toolBar;
    }

    private void setCenter(final Node child) {
        chartPane.setCenter(child);
    }

    private void initFilterMenu() {
        settingsButton.getItems().set(0, createFilterMenu());
    }

    private void updateSampleMenu() {
        if (withSampleMenu) {
            settingsButton.getItems().set(1, createSampleMenu());
        }
    }

    private Menu createFilterMenu() {
        final Menu filterMenu = new Menu(uk.co.mivotor.ui.a.Translations.translate("graph.settings.filter"));
        filterMenu.setId(uk.co.mivotor.utils.W.ComponentIds.toIdentifier(
                uk.co.mivotor.ui.a.Translations.translate("graph.settings.filter")));
        // One menu entry per series title in the response, each starting checked and registered as
        // an active filter.
        final List<String> items = response.getTimeSeriesList().stream()
                .map(TimeSeries::getTitle)
                .toList();
        items.forEach(chart::addFilter);
        final List<uk.co.mivotor.ui.javafx.CheckMenuItem> menuItems = new ArrayList<>();
        for (final String item : items) {
            final uk.co.mivotor.ui.javafx.CheckMenuItem menuItem = new uk.co.mivotor.ui.javafx.CheckMenuItem(item);
            menuItem.setChecked(true);
            menuItem.setCheckId(uk.co.mivotor.utils.W.ComponentIds.checkedMenuItemId(item));
            menuItem.setId(uk.co.mivotor.utils.W.ComponentIds.toIdentifier(item));
            // Toggling only adds or removes the filter and redraws from the stored response; no
            // new request is sent.
            menuItem.setOnAction(e -> {
                if (menuItem.isChecked()) {
                    chart.addFilter(item);
                } else {
                    chart.removeFilter(item);
                }
                refreshChart();
            });
            menuItems.add(menuItem);
        }
        filterMenu.getItems().addAll(menuItems);
        return filterMenu;
    }

    private Menu createSampleMenu() {
        // The sample the date range calls for sets the floor: every TimeSample whose ordinal is
        // below it is disabled. For example, if maxSample has ordinal 2, the constants at ordinals
        // 0 and 1 cannot be picked.
        final TimeSample maxSample = DateRangeSampler.selectSample(
                project.getConfig().getFrontEndConfig().getDateRangeConfig().getZonedDateRange());
        final Menu sampleMenu = new Menu(uk.co.mivotor.ui.a.Translations.translate("graph.settings.timesample"));
        sampleMenu.setId(uk.co.mivotor.utils.W.ComponentIds.toIdentifier(
                uk.co.mivotor.ui.a.Translations.translate("graph.settings.timesample")));
        final ToggleGroup toggleGroup = new ToggleGroup();
        final List<RadioMenuItem> menuItems = new ArrayList<>();
        for (final TimeSample sample : TimeSample.values()) {
            final RadioMenuItem menuItem = new RadioMenuItem(sample.getLabel());
            menuItem.setId(uk.co.mivotor.utils.W.ComponentIds.toIdentifier(sample.getLabel()));
            menuItem.setToggleGroup(toggleGroup);
            menuItem.setDisable(sample.ordinal() < maxSample.ordinal());
            // The checked entry shows the sample the data actually came back with, not the one
            // that was requested.
            menuItem.setSelected(response.getTimeSample() == sample);
            menuItem.setUserData(sample);
            menuItem.setOnAction(e -> {
                chartLog.logAction(sample.getLabel());
                // Reloads with the same project and filters but a no-op consumer, so the consumer
                // from the original load call is not called again.
                selectedSample = sample;
                load(project, filters, s -> { });
            });
            menuItems.add(menuItem);
        }
        sampleMenu.getItems().addAll(menuItems);
        return sampleMenu;
    }

    private uk.co.mivotor.analyser.project.api.responsecodes.DetailsOverTimeRequest buildRequest() {
        // Every value in the request is read from project.getConfig().copy(), while refreshChart
        // reads the time zone from project.getConfig() itself.
        final ProjectConfig projectConfig = project.getConfig().copy();
        final DateRange dateRange = projectConfig.getFrontEndConfig().getDateRangeConfig().getZonedDateRange();
        return new uk.co.mivotor.analyser.project.api.responsecodes.DetailsOverTimeRequestBuilder()
                .setSelection(filters)
                .setDateRange(dateRange)
                .setUserAgent(projectConfig.getFrontEndConfig().getUserAgent())
                .setUserAgents(projectConfig.getBackEndConfig().getUserAgents())
                .setBotVerificationDisplayType(projectConfig.getFrontEndConfig().getBotVerificationDisplayType())
                .setChartTimeSample(DateRangeSampler.selectSample(dateRange))
                .build();
    }

    private void handleResponse(final TimeSeriesData response,
                                final Consumer<TimeSeriesData> consumer) {
        // Platform.runLater moves the work onto the JavaFX Application Thread, which changes to
        // the scene's nodes require; the consumer runs only after the controls are enabled and the
        // chart is redrawn.
        Platform.runLater(() -> {
            enableControls();
            onResponse(response);
            consumer.accept(response);
        });
    }
}
