/*
 * Static builders for the usage screen's JavaFX pieces: a titled panel around a chart and check
 * box, a scroll wrapper that only scrolls vertically, icon-only toggle buttons, and stat cards. A
 * stat card's value label is found again later through getValueLabel. Styling comes from CSS style
 * classes, except for the scroll pane's transparent background.
 */
package uk.co.mivotor.utils.W.d.l;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ScrollPane.ScrollBarPolicy;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import uk.co.mivotor.utils.W.b.FormControls;

public final class UsageComponents {

    public static VBox createTitledPanel(final String title, final UsageChart content, final CheckBox checkBox) {
        final Label header = new Label("  " + title + "  ");
        header.getStyleClass().add("usage-bordered-panel-title");

        final HBox headerBox = new HBox(header);
        headerBox.setAlignment(Pos.CENTER_LEFT);
        // The title is padded with two spaces on each side, and the negative top margin of 8 lifts
        // its row over the panel's top edge; the content is the only child set to grow vertically.
        VBox.setMargin(headerBox, new Insets(-8, 5, 0, 5));

        final VBox panel = new VBox(5, headerBox, content, checkBox);
        panel.setAlignment(Pos.CENTER);
        panel.getStyleClass().add("usage-bordered-panel");
        VBox.setVgrow(content, Priority.ALWAYS);
        return panel;
    }

    public static ScrollPane wrapInScrollPane(final Node content) {
        final ScrollPane scrollPane = new ScrollPane(content);
        // With fit-to-width on and the horizontal bar off, wide content is squeezed to the
        // viewport instead of scrolling sideways.
        scrollPane.setFitToWidth(true);
        scrollPane.setHbarPolicy(ScrollBarPolicy.NEVER);
        scrollPane.setVbarPolicy(ScrollBarPolicy.AS_NEEDED);
        scrollPane.setStyle("-fx-background-color: transparent;");
        return scrollPane;
    }

    public static ToggleButton createIconToggle(final uk.co.mivotor.utils.W.e.Icon icon, final ToggleGroup group) {
        // The button has empty text and shows only the glyph, so the minimum width of 28 keeps it
        // a usable size.
        final ToggleButton button = FormControls.toggleButton("");
        button.setGraphic(uk.co.mivotor.utils.W.e.Glyphs.glyph(icon));
        button.setToggleGroup(group);
        button.setMinWidth(28);
        return button;
    }

    public static VBox createStatCard(final String text) {
        // Starts at "0" until a caller replaces it through getValueLabel.
        final Label value = new Label("0");
        value.getStyleClass().add("usage-stat-card-value");

        final Label subtitle = new Label(text);
        subtitle.getStyleClass().add("usage-stat-card-subtitle");

        final VBox card = new VBox(2, value, subtitle);
        card.setAlignment(Pos.CENTER);
        card.getStyleClass().add("usage-stat-card");
        return card;
    }

    public static Label getValueLabel(final VBox statCard) {
        // Relies on createStatCard adding the value label first; any other VBox here fails the
        // cast or returns the wrong node.
        return (Label) statCard.getChildren().getFirst();
    }
}
