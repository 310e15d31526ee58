/*
 * Builds and opens a usage statistics dialog with a header bar, a toolbar, and two switchable tab
 * contents: a summary tab with a trend chart and a usage tab with one base panel plus one panel
 * per item config. All parts come from the UsageMenuEntry presenter. As show() builds each
 * component it passes it to register(), which sorts it into the refresh list, the period list, or
 * both. A one-second Timeline then refreshes every registered Refreshable until the dialog's
 * result handler stops it. Choices in the period drop-down fan out to every PeriodAware component
 * through applyPeriod.
 */
package uk.co.mivotor.utils.usage.panel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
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

import uk.co.mivotor.utils.a.a.UsageEventService;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.dialog.DialogBuilder;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.messages.UiStrings;

/**
 * Dialog showing usage statistics in summary and usage tabs.
 * Contains a {@link TrendChart}; all registered components share a refresh timer.
 */
public final class UsageStatsDialog {

    private final Window window;
    private final UsageMenuEntry presenter;
    /**
     * Filled only by register() during show(), before the timer starts, so the timer's forEach
     * never sees the list change while it iterates.
     */
    private final List<Refreshable> charts = new ArrayList<>();
    private final List<PeriodAware> periodAwareComponents = new ArrayList<>();

    public UsageStatsDialog(final Window window, final UsageMenuEntry presenter) {
        this.window = window;
        this.presenter = presenter;
    }

    public void show() {
        // A missing logo resource throws a NullPointerException with this message, and the dialog
        // never opens.
        final var logo = new ImageView(Objects.requireNonNull(UsageStatsDialog.class.getResource("/sf-logo.png"), "Missing sf-logo.png").toExternalForm());
        final var tooltip = new ImageView(presenter.tooltip());
        final var spacer = new Region();
        HBox.setHgrow(spacer, Priority.ALWAYS);
        final var topBar = new HBox(12, logo, spacer, tooltip);
        topBar.setAlignment(Pos.CENTER_LEFT);
        topBar.setPadding(new Insets(8, 10, 8, 10));
        topBar.setBackground(Background.fill(Color.web("#474747")));

        final var footerLogoView = new ImageView(presenter.footer());
        // Scales the footer image to 130 px wide and lets the height follow the aspect ratio.
        footerLogoView.setFitWidth(130);
        footerLogoView.setPreserveRatio(true);
        final var footerLogo = new VBox(footerLogoView);
        footerLogo.setAlignment(Pos.CENTER);
        footerLogo.setPadding(new Insets(0, 20, 10, 10));

        // The content factory's result is a Region, so it can grow horizontally.
        final var header = presenter.contentFactory().get();
        HBox.setHgrow(header, Priority.ALWAYS);
        register(header);
        final var topRow = new HBox(10, footerLogo, header);
        topRow.setAlignment(Pos.CENTER);
        topRow.setPadding(new Insets(5));

        // Chart section
        final var trendChart = new TrendChart(presenter.defaultPeriod());
        register(trendChart);
        // The check box starts checked, and its change callback is wired to
        // trendChart::setCumulative.
        final var cumulativeCheckBox = ControlFactory.checkBox(
                UiStrings.translate("usage.stats.chart.cumulative"),
                "usage_stats_chart_cumulative", true, trendChart::setCumulative);

        final var chartPanel = UsageViews.createBorderedPanel(presenter.helpUrl(), trendChart, cumulativeCheckBox);
        VBox.setVgrow(chartPanel, Priority.ALWAYS);
        final var chartContainer = new VBox(chartPanel);
        chartContainer.setPadding(new Insets(5));
        VBox.setVgrow(chartContainer, Priority.ALWAYS);
        final var summaryTab = new VBox(topRow, chartContainer);
        VBox.setVgrow(chartContainer, Priority.ALWAYS);

        // Usage tab with possible multiple panels
        final var basePanel = new UsagePanel(presenter.config());
        register(basePanel);
        final var productContainer = new HBox(15);
        // Each config gets its own panel, registered like the base panel so it also receives timer
        // refreshes and period changes.
        presenter.configs().forEach(itemConfig -> {
            final var panel = new UsagePanel(itemConfig);
            register(panel);
            // With several panels, a zero preferred width plus ALWAYS hgrow makes HBox split the
            // free space evenly, so the panels share the row equally whatever their content. For
            // example, two panels in a 615 px row with 15 px spacing each get 300 px. A single
            // panel keeps its own preferred width and still grows.
            if (presenter.configs().size() > 1) {
                panel.setPrefWidth(0);
            }
            HBox.setHgrow(panel, Priority.ALWAYS);
            productContainer.getChildren().add(panel);
        });
        final var usageTab = new VBox(15, basePanel, productContainer);
        VBox.setVgrow(basePanel, Priority.ALWAYS);
        VBox.setVgrow(productContainer, Priority.ALWAYS);
        usageTab.setPadding(new Insets(5));
        final var contentPane = new StackPane(summaryTab);
        contentPane.setPadding(new Insets(5, 0, 0, 0));
        VBox.setVgrow(contentPane, Priority.ALWAYS);

        final var tabGroup = new ToggleGroup();
        final var tabSummary = new ToggleButton(UiStrings.translate("usage.stats.summary"));
        tabSummary.setId("usage_stats_tab_summary");
        tabSummary.setToggleGroup(tabGroup);
        tabSummary.setSelected(true);
        final var tabUsage = new ToggleButton(UiStrings.translate("usage.stats.usage"));
        tabUsage.setId("usage_stats_tab_usage");
        tabUsage.setToggleGroup(tabGroup);
        final var tabs = new SegmentedButton(tabSummary, tabUsage);
        tabs.setToggleGroup(tabGroup);
        // Clicking the already selected toggle clears the group's selection and passes null here.
        // Reselecting the old toggle keeps exactly one tab active, so contentPane is never left
        // without a matching tab.
        tabGroup.selectedToggleProperty().addListener((source, oldToggle, newToggle) -> {
            if (newToggle == null) {
                oldToggle.setSelected(true);
                return;
            }
            // setAll replaces the single child of the StackPane, so only one tab's content is ever
            // in the scene graph.
            if (newToggle == tabSummary) contentPane.getChildren().setAll(summaryTab);
            else if (newToggle == tabUsage) contentPane.getChildren().setAll(usageTab);
        });

        final var datePicker = new DropDown<>(Arrays.asList(TimePeriod.values()));
        // The selection is set before the action handler is attached, so this starting value does
        // not go through applyPeriod. TrendChart's starting period comes from
        // presenter.defaultPeriod() instead.
        datePicker.setSelectedItem(TimePeriod.ALL_TIME);
        datePicker.setOnAction(this::applyPeriod);

        final var shareButton = new ButtonBuilder()
                .text(UiStrings.translate("button.share"))
                .graphic(IconFonts.iconOf(Icon.SHARE_SQUARE))
                .build();
        shareButton.setOnAction(e -> {
            // Before the button is attached to a scene there is no window, so the consumer may
            // receive null as the owner.
            final var ownerWindow = shareButton.getScene() != null ? shareButton.getScene().getWindow() : null;
            presenter.onOpen().accept(ownerWindow);
        });
        final var toolbarSpacer = new Region();
        HBox.setHgrow(toolbarSpacer, Priority.ALWAYS);
        final var toolbar = new HBox(10, tabs, toolbarSpacer, datePicker.getNode(), shareButton);
        toolbar.setAlignment(Pos.CENTER);
        toolbar.setPadding(new Insets(0, 5, 0, 5));
        final var content = new VBox(5, topBar, toolbar, new Separator(), contentPane);
        content.setPadding(Insets.EMPTY);

        // KeyFrame handlers run on the JavaFX application thread, so refresh() implementations may
        // touch UI nodes directly. The timeline repeats indefinitely and stops only in the result
        // handler below.
        final var timer = new Timeline(new KeyFrame(Duration.seconds(1), event -> charts.forEach(Refreshable::refresh)));
        timer.setCycleCount(Timeline.INDEFINITE);
        timer.play();

        final var dialog = new DialogBuilder<>(window, presenter.title(), content)
                .setMinSize(580, 500)
                .setButtons(ButtonType.OK)
                .setResultHandler(event -> {
                    timer.stop();
                })
                .setShownHandler(this::showWarning)
                .build();

        dialog.show();
    }

    private void showWarning() {
        // Runs once the dialog is shown, and only when a database path is set. The path itself
        // becomes the message text of the alert.
        if (UsageEventService.hasDatabasePath()) {
            ConfirmDialog.show(window,
                    UiStrings.translate("label.warning"),
                    UsageEventService.getDatabasePath(),
                    ButtonType.OK);
        }
    }

    /**
     * Propagates the selected time period to all period-aware components.
     */
    private void applyPeriod(final TimePeriod period) {
        // Components get the period in registration order: header, trend chart, base panel, then
        // the item panels.
        periodAwareComponents.forEach(component -> component.setPeriod(period));
    }

    /**
     * An object implementing both interfaces lands in both lists, and an object implementing
     * neither is ignored. There is no duplicate check, so registering the same object twice would
     * refresh it twice per tick.
     */
    private void register(final Object obj) {
        if (obj instanceof Refreshable r) {
            charts.add(r);
        }
        if (obj instanceof PeriodAware p) {
            periodAwareComponents.add(p);
        }
    }
}
