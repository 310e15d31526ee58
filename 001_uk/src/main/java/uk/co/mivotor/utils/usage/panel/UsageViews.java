package uk.co.mivotor.utils.usage.panel;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;

/**
 * Shared UI factory methods for usage chart panels.
 */
public final class UsageViews {

    /**
     * Creates a panel with a titled border holding the chart above its cumulative check box.
     *
     * @param helpUrl    the text shown as the panel title
     * @param chart      the chart displayed inside the panel
     * @param cumulative the check box placed below the chart
     * @return a styled VBox with a titled border
     */
    public static VBox createBorderedPanel(String helpUrl, TrendChart chart, CheckBox cumulative) {
        // Two spaces on each side keep the title text clear of the border line that runs behind
        // it.
        var title = new Label("  " + helpUrl + "  ");
        title.getStyleClass().add("usage-bordered-panel-title");

        var titleRow = new HBox(title);
        titleRow.setAlignment(Pos.CENTER_LEFT);
        // The negative top margin raises the title row by 8 pixels so the label sits over the top
        // border, like a titled frame.
        VBox.setMargin(titleRow, new Insets(-8, 5, 0, 5));

        var box = new VBox(5, titleRow, chart, cumulative);
        box.setAlignment(Pos.CENTER);
        box.getStyleClass().add("usage-bordered-panel");
        // Only the chart grows vertically; the title row and check box stay at their preferred
        // heights.
        VBox.setVgrow(chart, Priority.ALWAYS);
        return box;
    }

    /**
     * Wraps the given node in a vertically scrollable pane.
     */
    public static ScrollPane wrapInScrollPane(final Node node) {
        final var sp = new ScrollPane(node);
        // Fitting to width and never showing a horizontal bar means the content wraps or shrinks
        // to the viewport and scrolls vertically only.
        sp.setFitToWidth(true);
        sp.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        sp.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
        sp.setStyle("-fx-background-color: transparent;");
        return sp;
    }

    /**
     * Creates a compact icon-only toggle button.
     */
    public static ToggleButton createIconToggle(final Icon icon, final ToggleGroup group) {
        final var btn = ControlFactory.toggleButton("");
        btn.setGraphic(IconFonts.iconOf(icon));
        btn.setToggleGroup(group);
        // The text is empty, so the minimum width of 28 keeps the button from shrinking smaller
        // than its icon.
        btn.setMinWidth(28);
        return btn;
    }

    /**
     * Creates a stat card with a value label and subtitle.
     *
     * @param subtitle the subtitle text below the value
     * @return a VBox containing a Label (value) and a Label (subtitle)
     */
    public static VBox createStatCard(final String subtitle) {
        // The value starts at "0" until the owner writes to it through getValueLabel.
        final var valueLabel = new Label("0");
        valueLabel.getStyleClass().add("usage-stat-card-value");
        final var subtitleLabel = new Label(subtitle);
        subtitleLabel.getStyleClass().add("usage-stat-card-subtitle");

        final var card = new VBox(2, valueLabel, subtitleLabel);
        card.setAlignment(Pos.CENTER);
        card.getStyleClass().add("usage-stat-card");
        return card;
    }

    /**
     * Returns the value label of a stat card created by {@link #createStatCard}.
     */
    public static Label getValueLabel(final VBox card) {
        // This relies on the layout from createStatCard, where the value label is the first child.
        // Any other VBox may throw ClassCastException or give back the wrong label.
        return (Label) card.getChildren().getFirst();
    }
}
