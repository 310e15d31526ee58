/*
 * Builds and shows a usage statistics dialog with a header, a two-tab content area (a chart pane
 * and a tiles pane) and a period selector, all drawn from the model. While the panes are built,
 * each node taken from the model goes through register, which files it as a Refreshable, a
 * PeriodListener or both. A Timeline then refreshes every Refreshable each second, and the period
 * dropdown passes each choice to every PeriodListener. show() builds the panes before it starts
 * the timer or wires the dropdown, so both lists are full before either is used.
 */
package uk.co.mivotor.utils.W.d.l;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Separator;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Window;
import javafx.util.Duration;

import org.controlsfx.control.SegmentedButton;

import uk.co.mivotor.utils.W.b.FormControls;
import uk.co.mivotor.utils.W.b.RadioDropdown;
import uk.co.mivotor.utils.x.Messages;

/**
 * All UI is built inside show(); the only state kept between calls is the owner, the model and the
 * two lists that register fills.
 */
public final class UsageStatsDialog {

	private final Window owner;
	private final id647078399 model;
	/**
	 * Filled in registration order: the total region and chart first, then the total tile and each
	 * tile, since show() builds the chart pane before the tiles pane.
	 */
	private final List<Refreshable> refreshables = new ArrayList<>();
	private final List<PeriodListener> periodListeners = new ArrayList<>();

	public UsageStatsDialog(final Window owner,
		final id647078399 model) {
		this.owner = owner;
		this.model = model;
	}

	/**
	 * Both panes are built up front and stay registered, so the hidden pane is still refreshed
	 * each second whichever tab is selected.
	 */
	public final void show() {
		final var header = createHeader();
		final var chartPane = createChartPane();
		final var tilesPane = createTilesPane();

		// Wrap content in a StackPane so the tabs can swap it
		final var contentPane = new StackPane(chartPane);
		contentPane.setPadding(new Insets(5, 0, 0, 0));
		// Lets the swapped-in pane take all height left below the header and tab bar.
		VBox.setVgrow(contentPane, Priority.ALWAYS);

		// Tab toggle buttons
		final var tabBar = createTabBar(contentPane, chartPane, tilesPane);

		final var content = new VBox(5, header, tabBar, new Separator(), contentPane);
		content.setPadding(Insets.EMPTY);

		// Every registered Refreshable is reloaded once a second while the dialog is open; the
		// timer is stopped in the dialog's close handler so it doesn't keep running afterwards.
		final var timer = new Timeline(
			new KeyFrame(Duration.seconds(1), event -> refreshables.forEach(Refreshable::refresh))
		);
		timer.setCycleCount(Timeline.INDEFINITE);
		timer.play();

		final var dialog = new uk.co.mivotor.utils.dialog.DialogBuilder<>(
			owner, model.id1162298492(), content)
			.setMinSize(580, 500)
			.setButtons(new ButtonType[]{ButtonType.OK})
			.setResultHandler(ignore -> timer.stop())
			.setShownHandler(this::showWarningIfNeeded)
			.build();

		// The shown handler runs showWarningIfNeeded only once the dialog is on screen, so the
		// warning opens over it.
		dialog.show();
	}


	/**
	 * Does nothing unless a database path is set; otherwise it shows that path under the warning
	 * title, with a single OK button, and ignores the answer.
	 */
	private void showWarningIfNeeded() {
		if (uk.co.mivotor.utils.a.a.UsageEventService.hasDatabasePath()) {
			uk.co.mivotor.utils.W.d.b.ConfirmDialogs.confirm(
				owner,
				Messages.getString("label.warning"),
				uk.co.mivotor.utils.a.a.UsageEventService.getDatabasePath(),
				ButtonType.OK);
		}
	}

	private HBox createHeader() {
		// requireNonNull fails at once with a clear message when the resource is absent, rather
		// than passing null on to ImageView.
		final var sfLogo = new ImageView(Objects.requireNonNull(
			UsageStatsDialog.class.getResource("/sf-logo.png"),
			"Missing sf-logo.png"
		).toExternalForm());

		// ImageView(String) treats the model value as an image URL.
		final var productImageView = new ImageView(model.id());

		final var spacer = new Region();
		// The growing spacer pushes the product image to the right edge, leaving the logo on the
		// left.
		HBox.setHgrow(spacer, Priority.ALWAYS);

		final var header = new HBox(12, sfLogo, spacer, productImageView);
		header.setAlignment(Pos.CENTER_LEFT);
		header.setPadding(new Insets(8, 10, 8, 10));
		// Gray header background
		header.setBackground(Background.fill(Color.web("#474747")));

		return header;
	}

	private HBox createTabBar(final StackPane contentPane, final VBox chartContent,
		final VBox tilesContent) {
		final ToggleGroup tabGroup = new ToggleGroup();
		final ToggleButton summaryTab = new ToggleButton(Messages.getString("usage.stats.summary"));
		summaryTab.setId("usage_stats_tab_summary");
		summaryTab.setToggleGroup(tabGroup);
		summaryTab.setSelected(true);

		final ToggleButton usageTab = new ToggleButton(Messages.getString("usage.stats.usage"));
		usageTab.setId("usage_stats_tab_usage");
		usageTab.setToggleGroup(tabGroup);

		SegmentedButton tabSegment = new SegmentedButton(summaryTab, usageTab);
		// The segmented control gets the same group, so the listener below sees selections made
		// through it.
		tabSegment.setToggleGroup(tabGroup);

		// Switch content between chart and tiles
		tabGroup.selectedToggleProperty().addListener((obs, oldVal, newVal) -> {
			// A ToggleGroup lets the selected button be clicked off; reselecting the old one keeps
			// one tab always shown.
			if (newVal == null) {
				oldVal.setSelected(true); // prevent deselection
				return;
			}

			// Buttons are compared by identity, and setAll replaces the child, so the StackPane
			// only ever holds one pane.
			if (newVal == summaryTab) {
				contentPane.getChildren().setAll(chartContent);
				return;
			}
			if (newVal == usageTab) {
				contentPane.getChildren().setAll(tilesContent);
			}
		});
		final RadioDropdown<UsagePeriod> periodToggle
			= new RadioDropdown<>(Arrays.asList(UsagePeriod.values()));
		// ALL_TIME matches the period UsageChart starts with, so the toggle and the chart agree
		// before any change.
		periodToggle.id1162298492(UsagePeriod.ALL_TIME);
		// Each new selection is forwarded to all listeners in periodListeners.
		periodToggle.id1162298492(this::notifyPeriodChanged);

		final var screenshotButton = createShareButton();

		final var spacer = new Region();
		HBox.setHgrow(spacer, Priority.ALWAYS);

		final var bar = new HBox(10, tabSegment, spacer, periodToggle.getNode(),
			screenshotButton);
		bar.setAlignment(Pos.CENTER);
		bar.setPadding(new Insets(0, 5, 0, 5));
		return bar;
	}

	/**
	 * An empty list, as when no built node implements PeriodListener, makes a change do nothing.
	 */
	private void notifyPeriodChanged(final UsagePeriod period) {
		periodListeners.forEach(listener -> listener.onPeriodChanged(period));
	}

	private VBox createChartPane() {
		final var avatarView = new ImageView(model.id222405990());
		avatarView.setFitWidth(130);
		avatarView.setPreserveRatio(true);

		final var avatarBox = new VBox(avatarView);
		avatarBox.setAlignment(Pos.CENTER);
		avatarBox.setPadding(new Insets(0,20,10,10));

		// The model supplies the region through a supplier, and get() runs once per call to
		// show(), so each dialog gets its own instance.
		final Region total = model.id1088776601().get();
		HBox.setHgrow(total, Priority.ALWAYS);

		// Registered like the chart, so it takes part in refreshes and period changes if it
		// implements those interfaces.
		register(total);

		final var totalRow = new HBox(10, avatarBox, total);
		totalRow.setAlignment(Pos.CENTER);
		totalRow.setPadding(new Insets(5));

		final var chart = new uk.co.mivotor.utils.W.d.l.UsageChart(model.id1792046545());
		register(chart);

		// The checkbox's changes go straight to chart::setCumulative.
		final var cumulativeCheckbox = FormControls.checkBox(
			Messages.getString("usage.stats.chart.cumulative"), "usage_stats_chart_cumulative",
			true, chart::setCumulative);

		final Node overlay = id736830734.id1162298492(
			model.id795471378(), chart, cumulativeCheckbox);
		VBox.setVgrow(overlay, Priority.ALWAYS);

		final var chartWrapper = new VBox(overlay);
		chartWrapper.setPadding(new Insets(5));
		VBox.setVgrow(chartWrapper, Priority.ALWAYS);

		final var pane = new VBox(totalRow, chartWrapper);
		// chartWrapper's grow priority is set again here; pane itself is not given one.
		VBox.setVgrow(chartWrapper, Priority.ALWAYS);
		return pane;
	}

	private VBox createTilesPane() {
		// The total tile sits above the row of per-item tiles and is registered first among them.
		final var totalTile = new id795471378(model.id950495942());
		register(totalTile);

		final var tileRow = new HBox(15);
		for (final id950495942 tileData : model.id2067973746()) {
			final var tile = new id795471378(tileData);
			register(tile);
			// Let several tiles share the row width equally
			if (model.id2067973746().size() > 1) {
				// A zero preferred width leaves Hgrow alone to set widths, so with three tiles
				// each gets a third of the row; a lone tile keeps its own preferred width.
				tile.setPrefWidth(0);
			}
			HBox.setHgrow(tile, Priority.ALWAYS);
			tileRow.getChildren().add(tile);
		}

		final var pane = new VBox(15, totalTile, tileRow);
		// Both children grow, so spare height is split between the total tile and the row.
		VBox.setVgrow(totalTile, Priority.ALWAYS);
		VBox.setVgrow(tileRow, Priority.ALWAYS);
		pane.setPadding(new Insets(5));
		return pane;
	}

	private Button createShareButton() {

		final var button = new uk.co.mivotor.utils.W.b.ButtonBuilder()
			.text(Messages.getString("button.share"))
			.graphic(
				uk.co.mivotor.utils.W.e.Glyphs.glyph(
					uk.co.mivotor.utils.W.e.Icon.SHARE_SQUARE))
			.build();
		// The window is looked up at click time, not when the button is built.
		button.setOnAction(e -> {
			// The window is null if the button has been detached from its scene.
			Window window = button.getScene() != null
				? button.getScene().getWindow() : null;
			// The model's consumer gets the window, which may be null.
			model.id647078399().accept(window);
		});
		return button;
	}

	/**
	 * One object may be both a Refreshable and a PeriodListener, so both checks run. Registration
	 * must happen before show() starts the timer.
	 */
	private void register(final Object o) {
		// Objects that implement neither interface are ignored.
		if (o instanceof Refreshable r) {
			refreshables.add(r);
		}
		if (o instanceof PeriodListener l) {
			periodListeners.add(l);
		}
	}
}
