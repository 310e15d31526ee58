/*
 * Shows a ranked top-N list of usage counts for one key, switchable between a label grid and
 * horizontal bars, with optional buttons choosing which key is ranked. refresh reads counts from
 * UsageEventService for the current period and optionally collects comparison counts under a
 * second prefix. It then rewrites both views from the same maps. A flush counter kept in
 * lastRefreshStamp lets refresh skip work when nothing was flushed since the last rebuild; period
 * and option changes set it to -1 to force a rebuild. Grid labels are created once and reused,
 * while bar rows are rebuilt on each refresh.
 */
package uk.co.mivotor.utils.W.d.l;

import java.util.HashMap;
import java.util.Map;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

import org.controlsfx.control.SegmentedButton;

import uk.co.mivotor.utils.a.a.UsageEventService;
import uk.co.mivotor.utils.utils.NumberFormatter;

public final class UsageListPanel extends VBox implements Refreshable, PeriodListener {

    private final uk.co.mivotor.utils.usage.panel.UsageConfig source;
    /**
     * Parallel arrays with one slot per grid row up to maxRows, created by createGrid and
     * rewritten in place by fillRows.
     */
    private final javafx.scene.control.Label[] rankLabels;
    private final javafx.scene.control.Label[] nameLabels;
    private final javafx.scene.control.Label[] countLabels;
    private final VBox barsBox;
    /**
     * Key passed to the UsageEventService reads; starts as the config's key prefix and is replaced
     * by a chosen option's label.
     */
    private String selectedKey;
    private UsagePeriod timeRange;
    /**
     * Flush count seen at the last rebuild; callers set it to -1 to force the next refresh to
     * rebuild.
     */
    private long lastRefreshStamp;

    public UsageListPanel(final uk.co.mivotor.utils.usage.panel.UsageConfig source) {
        this.source = source;
        this.selectedKey = source.keyPrefix();
        this.timeRange = UsagePeriod.ALL_TIME;
        this.lastRefreshStamp = -1;

        rankLabels = new javafx.scene.control.Label[source.maxRows()];
        nameLabels = new javafx.scene.control.Label[source.maxRows()];
        countLabels = new javafx.scene.control.Label[source.maxRows()];

        // A preferred height of zero stops the panel asking for its content's full height; the
        // parent sizes it and the scroll panes take the overflow.
        setMinHeight(0);
        setPrefHeight(0);

        final Label title = new Label("  " + source.title() + "  ");
        title.getStyleClass().add("usage-bordered-panel-title");

        final ToggleGroup viewToggleGroup = new ToggleGroup();
        final ToggleButton listButton = UsageComponents.createIconToggle(uk.co.mivotor.utils.W.e.Icon.LIST, viewToggleGroup);
        listButton.setSelected(true);
        final ToggleButton chartButton = UsageComponents.createIconToggle(uk.co.mivotor.utils.W.e.Icon.CHART_BAR, viewToggleGroup);
        final SegmentedButton viewSwitchButton = new SegmentedButton(listButton, chartButton);
        viewSwitchButton.setToggleGroup(viewToggleGroup);

        final HBox toggleContainer = new HBox(viewSwitchButton);
        toggleContainer.getStyleClass().add("usage-bordered-panel-title");
        toggleContainer.setPadding(new Insets(0, 2, 0, 2));

        final Region titleSpacer = new Region();
        HBox.setHgrow(titleSpacer, Priority.ALWAYS);

        final HBox titleWithToggle = new HBox(title, titleSpacer, toggleContainer);
        titleWithToggle.setAlignment(Pos.CENTER_LEFT);
        // The negative top margin lifts the title and view toggle 12 pixels so they overlap the
        // panel's top edge.
        VBox.setMargin(titleWithToggle, new Insets(-12, 5, 4, 5));

        // createGrid must run before anything calls refresh, since it fills the label arrays
        // fillRows writes to; barsBox is likewise needed before the option buttons are built.
        final GridPane grid = createGrid();
        final ScrollPane gridScrollPane = UsageComponents.wrapInScrollPane(grid);

        barsBox = new VBox(4);
        barsBox.setPadding(new Insets(2));
        final ScrollPane barsScrollPane = UsageComponents.wrapInScrollPane(barsBox);

        final StackPane contentStack = new StackPane(gridScrollPane);
        VBox.setVgrow(contentStack, Priority.ALWAYS);

        // A null selection matches neither button, so the current view stays.
        viewToggleGroup.selectedToggleProperty().addListener((obs, oldToggle, newToggle) -> {
            if (newToggle == listButton) {
                contentStack.getChildren().setAll(gridScrollPane);
            } else if (newToggle == chartButton) {
                contentStack.getChildren().setAll(barsScrollPane);
            }
        });

        getChildren().addAll(titleWithToggle, contentStack);

        // createOptionButtons reads the first source, so it runs only for a non-empty list.
        if (!source.sources().isEmpty()) {
            final SegmentedButton optionButtons = createOptionButtons();
            final HBox optionsContainer = new HBox(optionButtons);
            optionsContainer.setAlignment(Pos.CENTER);
            optionsContainer.setPadding(new Insets(4, 0, 0, 0));
            getChildren().add(optionsContainer);
        }

        getStyleClass().add("usage-bordered-panel");
        // If selecting the first option already rebuilt at the same flush count, this call returns
        // early.
        refresh();
    }

    @Override
    public void onPeriodChanged(final UsagePeriod range) {
        this.timeRange = range;
        // A period change alters the query even when nothing new was flushed, so the stamp is
        // reset.
        this.lastRefreshStamp = -1;
        refresh();
    }

    @Override
    public void refresh() {
        // Skip the rebuild when the usage data hasn't changed since the last refresh
        final long currentStamp = UsageEventService.getFlushCount();
        if (currentStamp == lastRefreshStamp) {
            return;
        }
        lastRefreshStamp = currentStamp;

        final String prevStart = timeRange.startDate();
        final String prevEnd = timeRange.endDate();

        // A null start date picks the all-time read; otherwise start and end bound the query. Both
        // reads ask for at most maxRows entries.
        final Map<String, Long> topItems = prevStart != null
                ? UsageEventService.readTopCountsForRange(selectedKey, source.maxRows(), prevStart, prevEnd)
                : UsageEventService.readTopCounts(selectedKey, source.maxRows());

        // Without a filter prefix the empty map makes formatCount print bare counts.
        final Map<String, Long> previousItems = source.filterPrefix() != null
                ? collectUsage(source.filterPrefix())
                : Map.of();

        fillRows(topItems, previousItems);
        fillBars(topItems, previousItems);
    }

    /**
     * Sums, per key starting with the prefix, the counts from getCounts and readSavedCounts; a key
     * in both maps gets the total, e.g. 3 and 4 give 7.
     */
    private static Map<String, Long> collectUsage(final String prefix) {
        final Map<String, Long> action = UsageEventService.getCounts();
        final Map<String, Long> dialog = UsageEventService.readSavedCounts();
        final Map<String, Long> combined = new HashMap<>();
        action.forEach((k, v) -> {
            if (k.startsWith(prefix)) {
                combined.merge(k, v, Long::sum);
            }
        });
        dialog.forEach((k, v) -> {
            if (k.startsWith(prefix)) {
                combined.merge(k, v, Long::sum);
            }
        });
        return combined;
    }

    private String mapToPreviousKey(final String currentKey) {
        // Replaces the key-prefix part with the filter prefix: with key prefix "a." and filter
        // prefix "b.", "a.open" maps to "b.open".
        return source.filterPrefix() + currentKey.substring(source.keyPrefix().length());
    }

    private void fillRows(final Map<String, Long> topItems, final Map<String, Long>
            previousItems) {
        // Rows follow the map's iteration order, so ranks follow the order the read returned.
        int rank = 0;
        for (final Map.Entry<String, Long> entry : topItems.entrySet()) {
            final String displayName = source.labelFormatter().apply(entry.getKey());
            rankLabels[rank].setText((rank + 1) + ".");
            nameLabels[rank].setText(displayName);
            countLabels[rank].setText(formatCount(entry.getKey(), entry.getValue(), previousItems));
            rank++;
        }

        // Rows past the returned entries are blanked so names from an earlier, longer result do
        // not linger.
        for (int i = rank; i < source.maxRows(); i++) {
            rankLabels[i].setText("");
            nameLabels[i].setText("");
            countLabels[i].setText("");
        }
    }

    private void fillBars(final Map<String, Long> topItems, final Map<String, Long>
            previousItems) {
        // Bars are rebuilt from scratch, so their widths reflect the panel width at refresh time
        // and do not follow later resizes.
        barsBox.getChildren().clear();

        if (topItems.isEmpty()) {
            return;
        }

        final long maxValue = topItems.values().stream()
                .mapToLong(Long::longValue)
                .max()
                .orElse(1L);

        // Before the first layout the width is 0, so 440 is assumed; subtracting 60 leaves a 380
        // track in that case.
        final double availableWidth = getWidth() > 0 ? getWidth() : 440;
        final double barTrackWidth = availableWidth - 60;

        for (final Map.Entry<String, Long> entry : topItems.entrySet()) {
            final String displayName = source.labelFormatter().apply(entry.getKey());
            final long count = entry.getValue();
            // Width scales with count over the largest count but never drops below 20% of the
            // track: with a 380 track and max 100, a count of 50 gives 190, while 5 would give 19
            // and is raised to 76.
            final double barWidth = Math.max(barTrackWidth * 0.2, (double) count / maxValue * barTrackWidth);

            final javafx.scene.control.Label nameLabel = new Label(displayName);
            nameLabel.getStyleClass().add("usage-bar-label");
            // The name must fit inside the bar with 12 pixels to spare; while it is truncated the
            // listener installs a tooltip with the full name, and removes it once the text fits.
            nameLabel.setMaxWidth(barWidth - 12);

            final Tooltip tooltip = new Tooltip(displayName);
            nameLabel.textTruncatedProperty().addListener((obs, wasTruncated, isTruncated) -> {
                if (Boolean.TRUE.equals(isTruncated)) {
                    Tooltip.install(nameLabel, tooltip);
                } else {
                    Tooltip.uninstall(nameLabel, tooltip);
                }
            });

            final HBox bar = new HBox(nameLabel);
            bar.setAlignment(Pos.CENTER_LEFT);
            bar.setBackground(new Background(new BackgroundFill(
                    Color.web(source.barColor()),
                    new CornerRadii(3),
                    Insets.EMPTY)));
            bar.setPrefHeight(22);
            bar.setPrefWidth(barWidth);
            bar.setMaxWidth(barWidth);

            final javafx.scene.control.Label countLabel = new Label(formatCount(entry.getKey(), count, previousItems));
            countLabel.getStyleClass().add("usage-bar-count");

            final HBox row = new HBox(4, bar, countLabel);
            row.setAlignment(Pos.CENTER_LEFT);

            barsBox.getChildren().add(row);
        }
    }

    // Appends the share of the matching comparison entry when one with a positive count exists
    private String formatCount(final String key, final long currentCount, final Map<String, Long>
            previousItems) {
        final String current = NumberFormatter.NUMBER_FORMAT.format(currentCount);
        final long previousCount = source.filterPrefix() != null && !previousItems.isEmpty()
                ? previousItems.getOrDefault(mapToPreviousKey(key), 0L)
                : 0L;
        // No filter prefix, no comparison data or no positive match leaves just the count.
        // Example: current 30 against comparison 120 gives Math.round(3000.0 / 120) = 25, appended
        // as " (25%)".
        if (previousCount <= 0) {
            return current;
        }
        final long percent = Math.round((currentCount * 100.0) / previousCount);
        return current + " (" + percent + "%)";
    }

    private GridPane createGrid() {
        final GridPane grid = new GridPane();
        grid.setHgap(8);
        grid.setVgap(4);
        grid.setPadding(new Insets(2));

        // A fixed 30 for the rank, a growing name column, and a fixed 90 for counts.
        final ColumnConstraints col0 = new ColumnConstraints(30);
        final ColumnConstraints col1 = new ColumnConstraints();
        col1.setHgrow(Priority.ALWAYS);
        final ColumnConstraints col2 = new ColumnConstraints(90);
        grid.getColumnConstraints().addAll(col0, col1, col2);

        for (int i = 0; i < source.maxRows(); i++) {
            rankLabels[i] = new javafx.scene.control.Label();
            rankLabels[i].getStyleClass().add("usage-rank-label");

            nameLabels[i] = new javafx.scene.control.Label();
            nameLabels[i].setId(source.idPrefix() + "_name_" + i);

            countLabels[i] = new javafx.scene.control.Label();
            countLabels[i].setId(source.idPrefix() + "_count_" + i);
            countLabels[i].getStyleClass().add("usage-count-label");
            countLabels[i].setAlignment(Pos.CENTER_RIGHT);
            // An unbounded max width lets the count label fill its 90-wide cell so the right
            // alignment takes effect.
            countLabels[i].setMaxWidth(Double.MAX_VALUE);

            grid.add(rankLabels[i], 0, i);
            grid.add(nameLabels[i], 1, i);
            grid.add(countLabels[i], 2, i);
        }

        return grid;
    }

    private SegmentedButton createOptionButtons() {
        final ToggleGroup group = new ToggleGroup();
        final ToggleButton[] buttons = new ToggleButton[source.sources().size()];

        for (int i = 0; i < source.sources().size(); i++) {
            final uk.co.mivotor.utils.usage.panel.SourceOption option = source.sources().get(i);
            // The button shows the option's key while its user data holds the label, which the
            // listener uses as the new selectedKey.
            final ToggleButton button = new ToggleButton(option.key());
            button.setToggleGroup(group);
            button.setUserData(option.label());
            buttons[i] = button;
        }

        // A null selection is ignored, so deselecting keeps the last key; a new choice resets the
        // stamp so refresh rebuilds even without new data.
        group.selectedToggleProperty().addListener((obs, old, newToggle) -> {
            if (newToggle != null) {
                selectedKey = (String) newToggle.getUserData();
                lastRefreshStamp = -1;
                refresh();
            }
        });

        // Selecting after the listener is attached fires it, so the panel starts with the first
        // option's key rather than the config's key prefix.
        buttons[0].setSelected(true);

        final SegmentedButton segmentedButton = new SegmentedButton(buttons);
        segmentedButton.setToggleGroup(group);
        return segmentedButton;
    }
}
