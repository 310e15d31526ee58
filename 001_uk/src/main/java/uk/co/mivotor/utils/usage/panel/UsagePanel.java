/*
 * Shows the top counts under a selected key prefix, either as a ranked grid of reused labels or as
 * a box of proportional bars, switched by an icon toggle in the title bar. The constructor builds
 * both views and an optional source selector, then calls refresh. refresh reads the top entries
 * for the current period and can add percentages against lifetime plus session totals under
 * filterPrefix. It then rewrites both views. It does nothing while the service flush count equals
 * dataStamp, so period and source changes set dataStamp to -1 to force a reload.
 */
package uk.co.mivotor.utils.usage.panel;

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
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Panel listing the top usage counts for a key prefix, either as a
 * ranked list or as horizontal bars, with an optional source selector.
 */
public final class UsagePanel extends VBox implements Refreshable, PeriodAware {

	private final UsageConfig config;
	/**
	 * The grid labels are created once, maxRows per column, and refresh changes only their text.
	 */
	private final Label[] rankLabels;
	private final Label[] nameLabels;
	private final Label[] countLabels;
	private final VBox barsBox;
	/**
	 * Starts as the configured key prefix and is replaced by the label of whichever source button
	 * is selected.
	 */
	private String selectedKey;
	private TimePeriod period;
	/**
	 * Flush count seen at the last load; -1 is used to mark the data stale.
	 */
	private long dataStamp;

	public UsagePanel(final UsageConfig config) {
		this.config = config;
		this.selectedKey = config.keyPrefix();
		this.period = TimePeriod.ALL_TIME;
		this.dataStamp = -1;

		rankLabels = new Label[config.maxRows()];
		nameLabels = new Label[config.maxRows()];
		countLabels = new Label[config.maxRows()];

		// Zero minimum and preferred heights let a parent shrink the panel, while the content
		// stack grows into the space it is given.
		setMinHeight(0);
		setPrefHeight(0);

		final Label titleLabel = new Label("  " + config.title() + "  ");
		titleLabel.getStyleClass().add("usage-bordered-panel-title");

		// Toggle buttons: list (grid) vs bar chart
		final ToggleGroup toggleGroup = new ToggleGroup();
		final ToggleButton gridBtn = UsageViews.createIconToggle(
				Icon.LIST, toggleGroup);
		gridBtn.setSelected(true);
		final ToggleButton chartBtn = UsageViews.createIconToggle(
				Icon.CHART_BAR, toggleGroup);
		final SegmentedButton toggle =
				new SegmentedButton(gridBtn, chartBtn);
		toggle.setToggleGroup(toggleGroup);

		final HBox togglePill = new HBox(toggle);
		togglePill.getStyleClass().add("usage-bordered-panel-title");
		togglePill.setPadding(new Insets(0, 2, 0, 2));

		final Region spacer = new Region();
		HBox.setHgrow(spacer, Priority.ALWAYS);
		final HBox titleBar = new HBox(titleLabel, spacer, togglePill);
		titleBar.setAlignment(Pos.CENTER_LEFT);

		// The negative top inset pulls the title bar 12 px upward.
		VBox.setMargin(titleBar,
				new Insets(-12, 5, 4, 5));

		final GridPane grid = new GridPane();
		grid.setHgap(8);
		grid.setVgap(4);
		grid.setPadding(new Insets(2));
		final ColumnConstraints col0 =
				new ColumnConstraints(30);
		final ColumnConstraints col1 = new ColumnConstraints();
		col1.setHgrow(Priority.ALWAYS);
		final ColumnConstraints col2 =
				new ColumnConstraints(90);
		grid.getColumnConstraints().addAll(col0, col1, col2);

		// Each row gets ids of the form idPrefix + "_name_" + row and idPrefix + "_count_" + row,
		// so row 0 of prefix "p" is "p_name_0".
		for (int row = 0; row < config.maxRows(); row++) {
			rankLabels[row] = new Label();
			rankLabels[row].getStyleClass().add("usage-rank-label");
			nameLabels[row] = new Label();
			nameLabels[row].setId(
					config.idPrefix() + "_name_" + row);

			countLabels[row] = new Label();
			countLabels[row].setId(
					config.idPrefix() + "_count_" + row);
			countLabels[row].getStyleClass().add("usage-count-label");
			countLabels[row].setAlignment(Pos.CENTER_RIGHT);
			countLabels[row].setMaxWidth(Double.MAX_VALUE);

			grid.add(rankLabels[row], 0, row);
			grid.add(nameLabels[row], 1, row);
			grid.add(countLabels[row], 2, row);
		}

		final ScrollPane gridScroll =
				UsageViews.wrapInScrollPane(grid);

		barsBox = new VBox(4);
		barsBox.setPadding(new Insets(2));

		final ScrollPane barsScroll =
				UsageViews.wrapInScrollPane(barsBox);

		// StackPane holds whichever view is active
		final StackPane contentStack = new StackPane(gridScroll);
		VBox.setVgrow(contentStack, Priority.ALWAYS);

		// When the selected toggle is clicked again the selection becomes null, so neither branch
		// runs and the current view stays.
		toggleGroup.selectedToggleProperty().addListener(
				(obs, old, selected) -> {
					if (selected == gridBtn) {
						contentStack.getChildren()
								.setAll(gridScroll);
					} else if (selected == chartBtn) {
						contentStack.getChildren()
								.setAll(barsScroll);
					}
				});

		getChildren().addAll(titleBar, contentStack);

		// Optional source toggle
		if (!config.sources().isEmpty()) {
			final HBox toggleBox = new HBox(buildSourceSelector());
			toggleBox.setAlignment(Pos.CENTER);
			toggleBox.setPadding(new Insets(4, 0, 0, 0));
			getChildren().add(toggleBox);
		}

		getStyleClass().add("usage-bordered-panel");
		// With sources, the first button's selection has already loaded data, so this call returns
		// early because the stamp matches.
		refresh();
	}

	@Override
	public void setPeriod(final TimePeriod newPeriod) {
		this.period = newPeriod;
		// The flush count does not change when the period changes, so the stamp is reset to force
		// the reload.
		this.dataStamp = -1;
		refresh();
	}

	@Override
	public void refresh() {
		final long currentStamp =
				UsageEventService.getFlushCount();
		// Unchanged data skips both the reread and the rebuild of the bars, so bar widths are not
		// recomputed here.
		if (currentStamp == dataStamp) {
			return;
		}
		dataStamp = currentStamp;

		final String start = period.getStartDate();
		final String end = period.getEndDate();
		Map<String, Long> top;
		if (start != null) {
			top = UsageEventService
					.readTopCountsForRange(
							selectedKey, config.maxRows(),
							start, end);
		} else {
			top = UsageEventService
					.readTopCounts(
							selectedKey, config.maxRows());
		}

		// Totals under the filter prefix, used for the
		// percentage display
		Map<String, Long> allCounts = Map.of();
		// Without filterPrefix, counts stays an empty map and formatValue shows plain counts.
		if (config.filterPrefix() != null) {
			final String prefix = config.filterPrefix();
			final Map<String, Long> lifetime =
					UsageEventService
							.readSavedCounts();
			final Map<String, Long> session =
					UsageEventService
							.getCounts();
			// Lifetime and session values for the same key are added together, so 40 and 5 give
			// 45.
			final Map<String, Long> merged = new HashMap<>();
			lifetime.forEach((k, v) -> {
				if (k.startsWith(prefix)) {
					merged.merge(k, v, Long::sum);
				}
			});
			session.forEach((k, v) -> {
				if (k.startsWith(prefix)) {
					merged.merge(k, v, Long::sum);
				}
			});
			allCounts = merged;
		}
		final Map<String, Long> counts = allCounts;

		// Ranks follow top's iteration order and start at 1.
		int i = 0;
		for (final Map.Entry<String, Long> entry : top.entrySet()) {
			final String displayName =
					config.labelFormatter().apply(entry.getKey());
			rankLabels[i].setText((i + 1) + ".");
			nameLabels[i].setText(displayName);
			countLabels[i].setText(
					formatValue(entry.getKey(), entry.getValue(),
							counts));
			i++;
		}
		// Rows past the last result are blanked so a shorter result leaves no stale text.
		for (; i < config.maxRows(); i++) {
			rankLabels[i].setText("");
			nameLabels[i].setText("");
			countLabels[i].setText("");
		}

		// Update bars chart view
		barsBox.getChildren().clear();
		if (top.isEmpty()) {
			return;
		}

		// top is known to be non-empty past the earlier return, so the orElse value is never used.
		final long maxVal = top.values().stream()
				.mapToLong(Long::longValue).max().orElse(1);
		// Before the first layout the width is 0, so 440 is assumed, giving a 380 px maximum bar.
		final double panelW = getWidth() > 0
				? getWidth() : 440;
		final double barMaxW = panelW - 60;

		for (final Map.Entry<String, Long> entry : top.entrySet()) {
			final String displayName =
					config.labelFormatter().apply(entry.getKey());
			final long v = entry.getValue();
			final double ratio = (double) v / maxVal;
			// Bars never drop below 20% of the maximum; with barMaxW 380 and ratio 0.05, 19 px is
			// raised to 76 px so the label still fits.
			final double w = Math.max(
					barMaxW * 0.2,
					ratio * barMaxW);

			final Label barLabel = new Label(displayName);
			barLabel.getStyleClass().add("usage-bar-label");
			// Keeps the label 12 px narrower than its bar.
			barLabel.setMaxWidth(
					w - 12);
			final Tooltip barTip = new Tooltip(displayName);
			// The tooltip is present only while the label text is cut off.
			barLabel.textTruncatedProperty()
					.addListener((o, was, is) -> {
				if (Boolean.TRUE.equals(is)) {
					Tooltip.install(barLabel, barTip);
				} else {
					Tooltip.uninstall(barLabel, barTip);
				}
			});

			final HBox bar = new HBox(barLabel);
			bar.setAlignment(Pos.CENTER_LEFT);
			bar.setBackground(new Background(new BackgroundFill(
					Color.web(config.barColor()),
					new CornerRadii(3),
					Insets.EMPTY)));
			bar.setPrefHeight(22);
			bar.setPrefWidth(w);
			bar.setMaxWidth(w);

			final String pctText =
					formatValue(entry.getKey(), v, counts);
			final Label pctLabel = new Label(pctText);
			pctLabel.getStyleClass().add("usage-bar-count");

			final HBox row = new HBox(
					4,
					bar, pctLabel);
			row.setAlignment(Pos.CENTER_LEFT);
			barsBox.getChildren().add(row);
		}
	}

	/**
	 * Replaces the configured key prefix with the filter prefix
	 * for lookups in the totals map.
	 */
	private String toDisplayKey(final String internalKey) {
		// Removes as many leading characters as keyPrefix has and prepends filterPrefix, so with
		// prefixes "a." and "b.", key "a.x" becomes "b.x".
		return config.filterPrefix()
				+ internalKey.substring(
						config.keyPrefix().length());
	}

	private String formatValue(final String key,
			final long sessionCount,
			final Map<String, Long> allCounts) {
		final String countText = NumberFormat.USER.format(sessionCount);
		// An empty totals map also falls back to the plain count.
		if (config.filterPrefix() == null || allCounts.isEmpty()) {
			return countText;
		}
		final String displayKey = toDisplayKey(key);
		final long allTimeCount =
				allCounts.getOrDefault(displayKey, 0L);
		// A key missing from the totals reads as 0, which also avoids dividing by zero.
		if (allTimeCount <= 0) {
			return countText;
		}
		// Rounded share of the total; a count of 5 against a total of 45 gives 11.1, shown as
		// "(11%)" after the count text.
		final long pct = Math.round(
				100.0 * sessionCount / allTimeCount);
		return countText + " (" + pct + "%)";
	}

	private SegmentedButton buildSourceSelector() {
		final ToggleGroup group = new ToggleGroup();
		final ToggleButton[] buttons =
				new ToggleButton[config.sources().size()];

		for (int i = 0; i < config.sources().size(); i++) {
			final SourceOption source = config.sources().get(i);
			final ToggleButton btn =
					new ToggleButton(source.key());
			btn.setToggleGroup(group);
			// The button shows source.key() and carries source.label(), which the listener below
			// copies into selectedKey.
			btn.setUserData(source.label());
			buttons[i] = btn;
		}

		group.selectedToggleProperty().addListener(
				(obs, old, selected) -> {
					// A null selection comes from clicking the active button. It is ignored, so
					// selectedKey keeps its value.
					if (selected != null) {
						selectedKey =
								(String) selected.getUserData();
						dataStamp = -1;
						refresh();
					}
				});

		// Fires the listener above, so the first source's prefix replaces keyPrefix and its data
		// loads during construction.
		buttons[0].setSelected(true);

		final SegmentedButton seg =
				new SegmentedButton(buttons);
		seg.setToggleGroup(group);
		return seg;
	}
}
