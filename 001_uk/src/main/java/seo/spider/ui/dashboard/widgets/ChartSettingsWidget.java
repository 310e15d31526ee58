/*
 * Builds the settings rows for a stats chart widget: a chart selector, a scope selector and a view
 * selector, set up from a stored StatsChartConfig. Each change to any selector rebuilds a
 * StatsChartConfig from the current selections and passes it to the onChange callback. Changing
 * the chart also clears the carried sort entries, shows the scope row only for response-code
 * overviews, and disables the view selector and forces the TABLE view when the chosen option
 * reports isAvailable().
 */
package seo.spider.ui.dashboard.widgets;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import javafx.scene.Node;
import javafx.scene.control.Label;

import seo.spider.ui.ResponseCodeUrlDirection;
import seo.spider.ui.dashboard.model.OverviewView;
import seo.spider.ui.dashboard.model.SortSpec;
import seo.spider.ui.dashboard.model.StatsChartConfig;
import seo.spider.ui.dashboard.model.StatsChartId;
import seo.spider.ui.dashboard.model.WidgetConfig;
import seo.spider.ui.dashboard.model.WidgetTypeId;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.dashboard.TwoColumnGridPane;

/** Settings rows for the stats chart widget: chart, scope and view selectors. */
final class ChartSettingsWidget implements DashboardWidget {

    private final TwoColumnGridPane grid = new TwoColumnGridPane();
    private final DropDown<ChartOption> chartChoice;
    private final DropDown<ResponseCodeUrlDirection> scopeChoice;
    private final Label scopeLabel =
            new Label(Messages.translate("dashboard.settings.chart_scope"));
    private final DropDown<OverviewView> viewChoice;
    /**
     * Sort entries taken from the stored config; they are replaced by an empty list on the first
     * chart change and go into every config this widget reports.
     */
    private List<SortSpec> entries;

    ChartSettingsWidget(StatsChartConfig config, SeoElementChoices choices,
                        Consumer<WidgetConfig> onChange) {
        this.entries = config.sort();
        var stored = new ChartOption(config.chart(), config.overview());
        this.chartChoice = new DropDown<>(buildEntries(choices, stored), ChartOption::label);
        chartChoice.setId("dashboard_settings_choice");
        chartChoice.refresh();
        chartChoice.setSelectedItem(stored);
        this.scopeChoice = new DropDown<>(List.of(ResponseCodeUrlDirection.values()),
                ResponseCodeUrlDirection::getLocalizedName);
        scopeChoice.setId("dashboard_settings_chart_scope");
        scopeChoice.refresh();
        // A stored config with no scope starts on INTERNAL_AND_EXTERNAL.
        scopeChoice.setSelectedItem(Objects.requireNonNullElse(config.scope(),
                ResponseCodeUrlDirection.INTERNAL_AND_EXTERNAL));
        // Needs scopeLabel and scopeChoice already set, so it must stay after the scope selector
        // is built.
        updateScopeVisibility(stored);
        this.viewChoice = new DropDown<>(List.of(OverviewView.values()),
                OverviewView::getLocalizedName);
        viewChoice.setId("dashboard_settings_view");
        viewChoice.refresh();
        viewChoice.setSelectedItem(config.view());
        // The view selector is disabled exactly when the stored option's isAvailable() is true,
        // the same rule the chart listener applies on each change.
        viewChoice.getControl().setDisable(stored.isAvailable());
        grid.addRow(0, new Label(Messages.translate("dashboard.settings.stats_chart")),
                chartChoice.getControl());
        grid.addRow(1, scopeLabel, scopeChoice.getControl());
        grid.addRow(2, new Label(Messages.translate("dashboard.settings.view")),
                viewChoice.getControl());
        chartChoice.valueProperty().addListener((obs, previous, selected) -> {
            if (selected == null) return;
            // Any chart change drops the stored sort entries, so the next reported config carries
            // an empty sort list.
            entries = List.of();
            viewChoice.getControl().setDisable(selected.isAvailable());
            updateScopeVisibility(selected);
            // When the view must switch to TABLE, no direct report is made here and the view
            // listener reports the new selection; otherwise the report is made directly.
            if (selected.isAvailable() && viewChoice.getSelectedItem() != OverviewView.TABLE) {
                viewChoice.setSelectedItem(OverviewView.TABLE);
            } else {
                notifyChange(onChange);
            }
        });
        scopeChoice.valueProperty().addListener((obs, previous, selected) -> notifyChange(onChange));
        viewChoice.valueProperty().addListener((obs, previous, selected) -> notifyChange(onChange));
    }

    @Override
    public TwoColumnGridPane getContent() {
        return grid;
    }

    private static List<ChartOption> buildEntries(SeoElementChoices choices, ChartOption stored) {
        var options = new ArrayList<ChartOption>();
        // One option per StatsChartId with no element, then one per available element with no
        // chart id.
        for (var chart : StatsChartId.values()) options.add(new ChartOption(chart, null));
        choices.availableElements(WidgetTypeId.STATS_CHART).forEach(
                element -> options.add(new ChartOption(null, element)));
        // A stored option not among the built entries is appended, so the stored choice still
        // appears in the list.
        if (!options.contains(stored)) options.add(stored);
        return List.copyOf(options);
    }

    private void notifyChange(Consumer<WidgetConfig> onChange) {
        var selected = chartChoice.getSelectedItem();
        var view = viewChoice.getSelectedItem();
        // With no chart or no view selected nothing is reported.
        if (selected == null || view == null) return;
        onChange.accept(new StatsChartConfig(selected.chart(), selected.element(),
                scopeChoice.getSelectedItem(), view, entries));
    }

    private void updateScopeVisibility(ChartOption selected) {
        // The scope row shows only when StatsChartConfig treats the selected element as a
        // response-code overview; a plain chart option has a null element here.
        boolean visible = StatsChartConfig.isResponseCodeOverview(selected.element());
        for (var node : List.<Node>of(scopeLabel, scopeChoice.getControl())) {
            node.setVisible(visible);
            // Unmanaged nodes take no layout space, so a hidden scope row leaves no gap between
            // the chart and view rows.
            node.setManaged(visible);
        }
    }
}
