/*
 * A two-row settings form for reason charts. It holds a multi-select of the default non-indexable
 * reasons and a chart-shape drop-down, both preset from the given config. Changes from either
 * control go through notifyChange, which rebuilds a whole ReasonChartConfig from the current state
 * of both controls.
 */
package seo.spider.ui.dashboard.widgets;

import java.util.List;
import java.util.function.Consumer;

import javafx.collections.SetChangeListener;
import javafx.scene.control.Label;

import seo.spider.ui.dashboard.model.ChartShape;
import seo.spider.ui.dashboard.model.NonIndexableReasons;
import seo.spider.ui.dashboard.model.ReasonChartConfig;
import seo.spider.ui.dashboard.model.WidgetConfig;

import uk.co.mivotor.seospider.data.NonIndexableReason;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.controls.CheckComboBox;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.dashboard.TwoColumnGridPane;

/**
 * Settings row for widgets that display non indexable reasons and chart
 * shape settings
 */
final class ReasonsShapeSettingsRow implements DashboardWidget {

    private final TwoColumnGridPane grid = new TwoColumnGridPane();

    private final CheckComboBox<NonIndexableReason> reasonsList = new CheckComboBox<>(
            Messages.translate("dashboard.settings.non_indexable_reasons"), NonIndexableReason::getLocalizedName);
    private final DropDown<ChartShape> shapeChoice = new DropDown<>(
            List.of(ChartShape.values()), ChartShape::getLocalizedName);
    /**
     * Stays true while the constructor presets the controls, so the listeners publish nothing
     * until construction has finished.
     */
    private boolean initializing = true;

    /**
     * Constructs a new settings row for reason charts
     *
     * @param chartConfig the widget configuration to edit
     * @param onChange listener to invoke when the settings have changed
     */
    ReasonsShapeSettingsRow(ReasonChartConfig chartConfig, Consumer<WidgetConfig> onChange) {
        reasonsList.setMaxWidth(Double.MAX_VALUE);
        reasonsList.getItems().setAll(NonIndexableReasons.DEFAULT_REASONS);
        shapeChoice.setId("dashboard_settings_choice");
        shapeChoice.refresh();
        grid.addRow(0, createLabel("dashboard.settings.non_indexable_reasons"), reasonsList);
        grid.addRow(1, createLabel("dashboard.settings.chart_shape"), shapeChoice.getNode());
        // The presets are applied before the listeners exist, so neither of them produces a
        // callback.
        reasonsList.setCheckedItems(chartConfig.reasons());
        shapeChoice.setSelectedItem(chartConfig.shape());
        reasonsList.getUncheckedItems()
                .addListener((SetChangeListener<NonIndexableReason>) v -> notifyChange(onChange));
        shapeChoice.valueProperty().addListener((observable, oldShape, newShape) -> notifyChange(onChange));
        initializing = false;
    }

    @Override
    public final TwoColumnGridPane getContent() {
        return grid;
    }

    /**
     * Each call emits both the current reasons and the current shape, so a shape change alone
     * still carries the checked reasons. Nothing is sent during initialization or when no reason
     * is checked, so a published config never has an empty reason list.
     */
    private void notifyChange(Consumer<WidgetConfig> onChange) {
        if (!initializing && !reasonsList.getCheckedItems().isEmpty()) {
            onChange.accept(new ReasonChartConfig(reasonsList.getCheckedItems(), shapeChoice.getSelectedItem()));
        }
    }

    private static Label createLabel(String key) {
        return new Label(Messages.translate(key));
    }
}
