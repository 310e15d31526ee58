/*
 * Three-part status line on a grid: left, centre and right labels in columns of 33, 34 and 33
 * percent, each aligned to its own side. Text is set per label, and clear empties all three.
 */
package uk.co.mivotor.ui.visualisations;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;

public final class StatusBar {

    private final GridPane grid = new GridPane();

    private final Label centerLabel = new Label("");
    private final Label leftLabel = new Label("");
    private final Label rightLabel = new Label("");

    public StatusBar() {
        // Only the centre label gets an id, so only it can be found by id lookup or CSS.
        this.centerLabel.setId("vis_status_bar_center_label_id");
        this.grid.setPadding(new Insets(2, 5, 2, 5));
        // The three percentages add up to 100, so the columns fill the whole width.
        this.grid.getColumnConstraints().add(createColumnConstraints(33.0, HPos.LEFT));
        this.grid.getColumnConstraints().add(createColumnConstraints(34.0, HPos.CENTER));
        this.grid.getColumnConstraints().add(createColumnConstraints(33.0, HPos.RIGHT));
        // Column indices, not the order of these calls, place the labels, so the centre label sits
        // in column 1 even though it is added first.
        this.grid.add(centerLabel, 1, 0);
        this.grid.add(leftLabel, 0, 0);
        this.grid.add(rightLabel, 2, 0);
    }

    public final Node getGrid() {
        return this.grid;
    }

    public final void setLeftText(String text) {
        this.leftLabel.setText(text);
    }

    public final void setCenterText(String text) {
        this.centerLabel.setText(text);
    }

    public final void setRightText(String text) {
        this.rightLabel.setText(text);
    }

    public final void clear() {
        this.leftLabel.setText("");
        this.centerLabel.setText("");
        this.rightLabel.setText("");
    }

    /**
     * Builds one column with a percentage width and horizontal alignment for its contents.
     */
    private static ColumnConstraints createColumnConstraints(double percent, HPos alignment) {
        var width = new ColumnConstraints();
        width.setPercentWidth(percent);
        width.setHalignment(alignment);
        return width;
    }
}
