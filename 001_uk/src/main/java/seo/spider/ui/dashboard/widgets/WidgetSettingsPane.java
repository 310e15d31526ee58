package seo.spider.ui.dashboard.widgets;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javafx.collections.SetChangeListener;
import javafx.scene.Node;
import javafx.scene.control.Label;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.seoelements.StatusCellStyle;
import seo.spider.ui.ResponseCodeUrlDirection;
import seo.spider.ui.dashboard.model.RatioConfig;
import seo.spider.ui.dashboard.model.SeoElementChartConfig;
import seo.spider.ui.dashboard.model.SeoElementConfig;
import seo.spider.ui.dashboard.model.SeoElementCountConfig;
import seo.spider.ui.dashboard.model.WidgetConfig;
import seo.spider.ui.dashboard.model.WidgetTypeId;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.controls.CheckComboBox;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.dashboard.TwoColumnGridPane;

/**
 * Settings pane for a widget configured against an SEO-elements tab, shared by the chart, count and ratio widgets. The fields shown depend on the widget's type:
 * <ul>
 * <li>The element tab is always shown.</li>
 * <li>The filter checkbox dropdown is shown for every widget except the chart.</li>
 * <li>The direction is shown only on the chart, and only when the tab offers more than one.</li>
 * <li>The ratio denominator is shown on the ratio widget only, when the tab offers more than one.</li>
 * </ul>
 * Changes are reported through the callback given to the constructor, and only while the controls form a valid config.
 * <p>
 * The pane exposes only its {@link #getContent() grid}.
 */
final class WidgetSettingsPane implements DashboardWidget {

    private final TwoColumnGridPane grid = new TwoColumnGridPane();

    private final SeoElementChoices source;

    /** Receives a rebuilt, valid config whenever any control changes. */
    private final Consumer<WidgetConfig> onChange;

    private final DropDown<SeoElementTab> elementSelector;

    private final CheckComboBox<SeoElementFilterKey> filterBox;

    private final DropDown<SeoElementFilterKey> keySelector;

    /** The internal / external / both scope, shown on the chart only. */
    private final DropDown<ResponseCodeUrlDirection> directionSelector;

    /** Labels, kept so a field can be shown or hidden together with its label. */
    private final Label filterLabel = makeLabel("dashboard.settings.filter");

    private final Label againstLabel = makeLabel("dashboard.settings.against");

    private final Label chartScopeLabel = makeLabel("dashboard.settings.chart_scope");

    /** The widget being configured, used to shape the UI. */
    private WidgetTypeId widgetType;

    /** The config being edited, retained to detect the config type on change. */
    private SeoElementConfig config;

    /** Suppresses change notifications while the controls are updated programmatically. */
    private boolean updating = true;

    WidgetSettingsPane(SeoElementChoices source, Consumer<WidgetConfig> onChange) {
        this.source = source;
        this.onChange = onChange;

        this.elementSelector = new DropDown<>(List.of(), SeoElementTab::getLocalizedName);
        this.filterBox = new CheckComboBox<>(Messages.translate("dashboard.settings.filter"), source::describeFilterKey);
        this.keySelector = new DropDown<>(List.of(), source::describeFilterKey);
        this.directionSelector = new DropDown<>(List.of(), ResponseCodeUrlDirection::getLocalizedName);
        this.directionSelector.setId("dashboard_settings_chart_scope");

        for (var dropdown : List.of(elementSelector, keySelector, directionSelector)) {
            dropdown.selectFirst();
        }
        filterBox.setMaxWidth(Double.MAX_VALUE);

        grid.addRow(0, makeLabel("dashboard.settings.tab"), elementSelector.getNode());
        grid.addRow(1, chartScopeLabel, directionSelector.getNode());
        grid.addRow(2, filterLabel, filterBox);
        grid.addRow(3, againstLabel, keySelector.getNode());

        elementSelector.valueProperty().addListener((obs, old, picked) -> {
            if (!updating) {
                // The flag is raised so that the three refreshes below, which change the checks,
                // the denominator and the direction, don't each notify. A single notification is
                // sent once they are done.
                updating = true;
                // A new tab drops the old selections: the first filter is checked, the denominator
                // is cleared unless the tab offers only one, and the direction goes back to its default.
                updateFilterItems(List.of());
                updateKeySelector(null);
                updateDirectionSelector(null);
                updating = false;
                notifyChange();
            }
        });
        // This watches the unchecked set, which changes whenever a check is toggled in either
        // direction.
        filterBox.getUncheckedItems().addListener((SetChangeListener<SeoElementFilterKey>) change -> notifyChange());
        keySelector.valueProperty().addListener((obs, old, picked) -> notifyChange());
        directionSelector.valueProperty().addListener((obs, old, picked) -> notifyChange());
    }

    @Override
    public TwoColumnGridPane getContent() {
        return grid;
    }

    /**
     * Shows the controls for the given widget type and seeds them from the card's saved {@code config}.
     */
    void load(WidgetTypeId widget, SeoElementConfig current) {
        // Set before anything else so that the control updates below fire no change notifications.
        // Loading only seeds the controls and never reports back a config.
        updating = true;
        widgetType = widget;
        config = current;

        // The filter checkboxes are hidden on the chart widget.
        setVisibleManaged(filterLabel, filterBox, widget != WidgetTypeId.SEO_ELEMENT_CHART);

        elementSelector.setItems(source.availableElements(widget));
        // The tab has to be set before the refreshes below, because each of them reads its keys
        // from elementSelector's current value. With no primary key, the tab left in the dropdown
        // is used.
        current.primaryKey().map(SeoElementFilterKey::getTab).ifPresent(elementSelector::setSelectedItem);

        updateFilterItems(configKeys(current));
        updateKeySelector(current instanceof RatioConfig ratio ? ratio.denominatorKey() : null);
        updateDirectionSelector(current.primaryKey().orElse(null));
        updating = false;
    }

    /** Builds a fresh config from the controls and delivers it to the card. */
    private void notifyChange() {
        if (!updating && isValid()) {
            onChange.accept(buildConfig());
        }
    }

    private boolean isValid() {
        // A count or ratio widget needs at least one checked filter.
        if (widgetType != WidgetTypeId.SEO_ELEMENT_CHART && filterBox.getCheckedItems().isEmpty()) {
            return false;
        }
        // The tab needs filter keys, and a ratio needs a denominator.
        return !source.filterKeys(elementSelector.getSelectedItem()).isEmpty()
                && (widgetType != WidgetTypeId.SEO_ELEMENT_RATIO || keySelector.getSelectedItem() != null);
    }

    private SeoElementConfig buildConfig() {
        // The kind of config built follows the config given to load, not widgetType. A card
        // therefore keeps its saved config type.
        return switch (config) {
            case SeoElementChartConfig ignored -> new SeoElementChartConfig(resolveFilterKey());
            case SeoElementCountConfig ignored -> new SeoElementCountConfig(filterBox.getCheckedItems());
            case RatioConfig ignored -> new RatioConfig(filterBox.getCheckedItems(), keySelector.getSelectedItem());
        };
    }

    /**
     * The filter selection a chart saves: the picked direction's own "all" key on this tab, or the tab's first key as a fallback.
     */
    private SeoElementFilterKey resolveFilterKey() {
        var tab = elementSelector.getSelectedItem();
        var scope = directionSelector.getSelectedItem();

        // Uses the same rule as the picker's visibility. When the direction is hidden, the tab's
        // first key is saved instead.
        if (scope != null && directionsFor(tab).size() >= 2) {
            return scope.getAllKey();
        }
        // This only runs after isValid, which requires the tab to have keys, so getFirst has an
        // element to return.
        return source.filterKeys(tab).getFirst();
    }

    /**
     * Refreshes the internal / external / both direction picker from the chosen tab, and shows the picker on the chart when the tab offers more than one direction.
     *
     * @param key the current filter selection, or {@code null} for the default direction.
     */
    private void updateDirectionSelector(SeoElementFilterKey key) {
        var tab = elementSelector.getSelectedItem();
        var directions = directionsFor(tab);

        // A key that names no direction, or a direction this tab lacks, falls back to
        // INTERNAL_AND_EXTERNAL, or to the tab's first direction when the tab lacks that one.
        var selected = ResponseCodeUrlDirection.of(key)
                .filter(directions::contains)
                .orElse(directions.isEmpty() || directions.contains(ResponseCodeUrlDirection.INTERNAL_AND_EXTERNAL)
                        ? ResponseCodeUrlDirection.INTERNAL_AND_EXTERNAL
                        : directions.getFirst());

        // Items are set before the value so that the selection refers to the new list.
        directionSelector.setItems(directions);
        directionSelector.setSelectedItem(selected);

        var showScope = widgetType == WidgetTypeId.SEO_ELEMENT_CHART && directions.size() > 1;
        setVisibleManaged(chartScopeLabel, directionSelector.getNode(), showScope);
    }

    /**
     * The directions the tab's filters can split into.
     *
     * @param tab the chosen tab.
     * @return the directions whose "all" key the tab offers.
     */
    private List<ResponseCodeUrlDirection> directionsFor(SeoElementTab tab) {
        // For example, a tab whose keys include only the internal and the external "all" keys
        // yields those two directions, and the chart then shows the picker.
        var keys = source.filterKeys(tab);

        // In enum order, whatever the order of the tab's keys.
        return Arrays.stream(ResponseCodeUrlDirection.values())
                .filter(direction -> keys.contains(direction.getAllKey()))
                .toList();
    }

    /**
     * Refreshes the checkbox items from the chosen tab and re-checks the ones still present; when none carry over, it falls back to the first.
     *
     * @param checked the rows to keep checked when still present.
     */
    private void updateFilterItems(List<SeoElementFilterKey> checked) {
        var allKeys = source.filterKeys(elementSelector.getSelectedItem());
        // Kept keys follow the tab's order, not the order of checked. For example, with tab keys
        // [A, B, C] and checked [C, X], only C stays checked. With checked empty, A is checked
        // instead.
        var keep = allKeys.stream()
                .filter(checked::contains)
                .toList();

        filterBox.getItems().setAll(allKeys);
        // When the tab has no keys, nothing is checked, and isValid then rejects a count or ratio.
        filterBox.setCheckedItems(keep.isEmpty() ? firstOf(allKeys) : keep);
    }

    private static List<SeoElementFilterKey> firstOf(List<SeoElementFilterKey> keys) {
        // An empty input gives an empty list, so an empty tab raises no exception here.
        return keys.isEmpty() ? List.of() : List.of(keys.getFirst());
    }

    /**
     * Refreshes the ratio denominator from the chosen tab, keeping {@code keep} selected when still present, otherwise selecting a sole candidate or clearing the selection.
     *
     * @param keep the denominator to retain when still present, or {@code null} for none.
     */
    private void updateKeySelector(SeoElementFilterKey keep) {
        var keys = keysFor(elementSelector.getSelectedItem());
        keySelector.setItems(keys);
        // A null keep is never among the keys, so it selects a sole candidate or clears the selection.
        if (keys.contains(keep)) {
            keySelector.setSelectedItem(keep);
        } else if (keys.size() == 1) {
            keySelector.setSelectedItem(keys.getFirst());
        } else {
            keySelector.clearSelection();
        }
        // Only a ratio with more than one candidate shows the denominator.
        var showDenominator = widgetType == WidgetTypeId.SEO_ELEMENT_RATIO && keys.size() > 1;
        setVisibleManaged(againstLabel, keySelector.getNode(), showDenominator);
    }

    /**
     * The keys a ratio denominator can be taken from: the tab's stat-style filters, or all its filters when it has none.
     */
    private List<SeoElementFilterKey> keysFor(SeoElementTab tab) {
        var filters = source.filterKeys(tab);
        // For example, with filters [A(STAT), B, C(STAT)] this gives [A, C]. With no STAT filters,
        // all of [A, B, C] are offered.
        var byStat = filters.stream().filter(key -> key.getStatType() == StatusCellStyle.STAT).toList();
        return byStat.isEmpty() ? filters : byStat;
    }

    /**
     * Shows or hides a pair of controls together. {@code managed} follows {@code visible}, so each pair leaves no gap.
     */
    private static void setVisibleManaged(Node first, Node second, boolean visible) {
        for (var node : List.of(first, second)) {
            // A hidden node would still take up its grid row unless it is also unmanaged.
            node.setVisible(visible);
            node.setManaged(visible);
        }
    }

    private static List<SeoElementFilterKey> configKeys(SeoElementConfig config) {
        return switch (config) {
            // A chart keeps no checked filters, so its checkboxes fall back to the tab's first
            // key.
            case SeoElementChartConfig chart -> List.of();
            case SeoElementCountConfig count -> count.filterKeys();
            case RatioConfig ratio -> ratio.numeratorKeys();
        };
    }

    /**
     * A grid row label localized through {@link Messages}.
     */
    private static Label makeLabel(String messageKey) {
        return new Label(Messages.translate(messageKey));
    }
}
