/*
 * Shows one of several charts supplied by a subclass, chosen from a dropdown laid over the chart's
 * top-left corner. Subclasses give the charts, their series names and the index shown first.
 * Project events, config changes and selection changes all end in refreshData, which loads the
 * selected chart only when the inherited columns list holds between 1 and 200 rows. Both
 * updateContent and rebuild register the config listeners again on each call. Every pause, resume,
 * reset and load goes to the chart currently selected in the dropdown.
 */
package uk.co.mivotor.ui.javafx;

import java.time.ZoneId;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.config.BackEndConfig;
import uk.co.mivotor.analyser.project.config.BotVerificationDisplayType;
import uk.co.mivotor.analyser.project.config.FrontEndConfig;
import uk.co.mivotor.utils.utils.DateRange;

public abstract class TimeSeriesPanel extends ColumnFilterPanel {

    private static final Logger LOG = LogManager.getLogger(TimeSeriesPanel.class);

    private final AnchorPane root = new AnchorPane();
    private final uk.co.mivotor.utils.W.b.RadioDropdown<uk.co.mivotor.ui.javafx.c.AbstractDetailsChart> selector = new uk.co.mivotor.utils.W.b.RadioDropdown<>();

    protected TimeSeriesPanel(String windowTitle, SerializablePropertyProvider tabPane, MainWindow windowContext, uk.co.mivotor.ui.javafx.u.ProjectContext theme) {
        super(windowTitle, tabPane, windowContext, theme);

        final List<uk.co.mivotor.ui.javafx.c.AbstractDetailsChart> items = items();
        // With assertions off, an empty list fails at items.get instead; defaultIndex must also be
        // a valid index into this list.
        assert !items.isEmpty();

        // Selector
        {
            selector.setLabeler((Function<uk.co.mivotor.ui.javafx.c.AbstractDetailsChart, String>) uk.co.mivotor.ui.javafx.c.AbstractDetailsChart::getTitle);
            selector.resetItems(items);
            selector.assignItemIds();
            // Selecting before the listener below is added keeps the initial choice from calling
            // applySelection.
            selector.selectItem(items.get(defaultIndex()));

            selector.setId(uk.co.mivotor.ui.UiIds.timeSeriesDropdownId(windowTitle));
            selector.selectedProperty().addListener((_, oldChart, newChart) -> onSelectionChanged());
        }

        final var pane = new BorderPane();
        // The centre is rebound whenever the selection changes, so switching charts swaps the
        // displayed node.
        pane.centerProperty().bind(Bindings.createObjectBinding(() -> selector.getSelected().getNode(), selector.selectedProperty()));

        final var selectorToolbar = new Label(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.time_series"));
        final HBox toolbar = new HBox(selectorToolbar, selector.getNode());
        {
            toolbar.setAlignment(Pos.CENTER_LEFT);
            toolbar.setSpacing(6);
            toolbar.setMaxHeight(Region.USE_PREF_SIZE);
            // Capping the maximum at the preferred size stops the StackPane from stretching the
            // toolbar over the whole chart.
            toolbar.setMaxSize(Region.USE_PREF_SIZE, Region.USE_PREF_SIZE);
            // With a single chart the dropdown has nothing to choose between, so it is hidden.
            toolbar.setVisible(items.size() > 1);
            toolbar.setPadding(new Insets(5));

            HBox.setMargin(selectorToolbar, new Insets(0, 0, 0, 10));
        }

        // Later children of a StackPane draw on top, so the toolbar overlays the chart.
        final var layers = new StackPane(pane, toolbar);
        StackPane.setAlignment(toolbar, Pos.TOP_LEFT);

        root.getChildren().addAll(layers);
        // Zero anchors on all four sides make the layers fill the root.
        AnchorPane.setTopAnchor(layers, 0d);
        AnchorPane.setBottomAnchor(layers, 0d);
        AnchorPane.setLeftAnchor(layers, 0d);
        AnchorPane.setRightAnchor(layers, 0d);
    }

    @Override
    public final Node getNode() {
        return root;
    }

    protected abstract List<uk.co.mivotor.ui.javafx.c.AbstractDetailsChart> items();
    protected int defaultIndex() {
        return 0;
    }

    @Override
    protected final void updateContent() {
        // Listeners are added before the load and the chart is reset afterwards; rebuild resets
        // first instead.
        addConfigListeners();
        refreshData();

        currentChart().reset();
    }

    @Override
    protected final void onProjectDetached() {
        currentChart().pause();
    }

    @Override
    protected final void rebuild() {
        currentChart().reset();
        addConfigListeners();
        refreshData();
    }

    @Override
    protected final void applySelection(List<uk.co.mivotor.analyser.column.TableRow> importIds) {
        // The row counts come from the inherited columns field, not from importIds.
        if (rowCount() == 0) {
            currentChart().pause();
            return;
        }

        // Above 200 rows the chart is resumed but neither summarised nor reloaded.
        if (isTooLarge()) {
            currentChart().resume();
            return;
        }

        final var response = currentChart().summarise(importIds);
        // On failure the response message is passed to the chart's select instead of reloading.
        if (response.isFailure()) {
            final var p = response.message();
            currentChart().select(p);
        } else {
            refreshData();
        }
    }

    @Override
    protected final void clearSelection() {
        currentChart().pause();
    }

    protected void addConfigListeners() {
        // Needs project to be non-null. Each call adds a further listener to every property below.
        final BackEndConfig backendConfig = project.getConfig().getBackEndConfig();
        final FrontEndConfig frontendConfig = project.getConfig().getFrontEndConfig();

        frontendConfig.getDateRangeConfig().getTimeZoneProperty().addChangeListener((ChangeListener<ZoneId>) (observable, oldValue, newValue) -> refreshData());
        frontendConfig.getDateRangeConfig().getDateRangeProperty().addChangeListener((ChangeListener<DateRange>) (observable, oldValue, newValue) -> refreshData());
        // A user agent change recolours the chart before reloading; the other properties reload
        // directly.
        frontendConfig.getUserAgentProperty().addChangeListener((ChangeListener<UserAgent>) (observable, oldValue, newValue) -> applyUserAgentColors());
        frontendConfig.getBotVerificationDisplayTypeProperty().addChangeListener((ChangeListener<BotVerificationDisplayType>) (observable, oldValue, newValue) -> refreshData());
        backendConfig.getLogFileConfig().getNumRowsProperty().addChangeListener((ChangeListener<Long>) (observable, oldValue, newValue) -> refreshData());
        backendConfig.getLogFileConfig().getBotVerificationUpdatedProperty().addChangeListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> refreshData());
        backendConfig.getUrlDataConfig().getNumRowsProperty().addChangeListener((ChangeListener<Integer>) (observable, oldValue, newValue) -> refreshData());
    }

    protected final void reloadData() {
        refreshData();
    }

    protected abstract List<String> seriesNames();

    private void onSelectionChanged() {
        // Passes the inherited columns, so a dropdown change re-runs the whole selection logic for
        // the newly selected chart.
        applySelection(columns);
    }

    private void applyUserAgentColors() {
        currentChart().setColors(userAgentColors());
        reloadData();
    }

    private int rowCount() {
        if (columns == null) {
            return 0;
        }
        return columns.size();
    }

    private boolean isTooLarge() {
        // For example, 200 rows still loads and 201 does not.
        if (rowCount() > 200) {
            return true;
        }
        return false;
    }

    private void refreshData() {
        // Zero rows, a null columns list or more than 200 rows leave the chart as it is.
        if (rowCount() <= 0 || isTooLarge()) {
            return;
        }

        // The callback only writes a log line with the panel's name.
        currentChart().load(project, seriesNames(), response -> {
            LOG.info("{} requesting data", name);
        });
    }

    private uk.co.mivotor.ui.javafx.c.AbstractDetailsChart currentChart() {
        return selector.selectedProperty().get();
    }

    private Map<String, Color> userAgentColors() {
        // Colours are keyed by the localised names of the user agents offered in the dropdown.
        final var userAgents = project.getConfig().getBackEndConfig().getUserAgents().userAgentsForDropdown().stream()
                .map(UserAgent::getLocalisedName)
                .toList();
        return uk.co.mivotor.ui.javafx.c.TimeSeriesChart.colorsFor(userAgents);
    }
}
