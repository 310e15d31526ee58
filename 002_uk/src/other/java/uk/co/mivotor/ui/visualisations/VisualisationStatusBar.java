/*
 * Builds a one-row status bar from a GridPane with three text labels in columns sized 33, 34 and
 * 33 percent of its width and aligned left, centre and right. Callers place the grid returned by
 * getNode in their layout. They then set each column's text on its own, and clear blanks all
 * three.
 */
package uk.co.mivotor.ui.visualisations;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;

public final class VisualisationStatusBar {

    private final GridPane grid = new GridPane();
    private final Label centreLabel = new Label("");
    private final Label leftLabel = new Label("");
    private final Label rightLabel = new Label("");

    public VisualisationStatusBar() {
        centreLabel.setId("vis_status_bar_center_label_id");
        grid.setPadding(new Insets(2, 5, 2, 5));
        // The three percentages add up to 100, so the columns share the grid's whole width and the
        // centre column stays centred.
        grid.getColumnConstraints().add(columnConstraints(33, HPos.LEFT));
        grid.getColumnConstraints().add(columnConstraints(34, HPos.CENTER));
        grid.getColumnConstraints().add(columnConstraints(33, HPos.RIGHT));
        // The order of the add calls does not matter, because the column index (1, then 0, then 2)
        // decides where each label sits.
        grid.add(centreLabel, 1, 0);
        grid.add(leftLabel, 0, 0);
        grid.add(rightLabel, 2, 0);
    }

    /**
     * Makes a column that takes the given share of the grid's width, with its cells aligned
     * horizontally as given.
     */
    private static ColumnConstraints columnConstraints(double percentageWidth, HPos alignment) {
        ColumnConstraints cc = new ColumnConstraints();
        cc.setPercentWidth(percentageWidth);
        cc.setHalignment(alignment);
        return cc;
    }

    public final Node getNode() {
        return grid;
    }

    public final void setLeftText(String text) {
        leftLabel.setText(text);
    }

    public final void setCentreText(String text) {
        centreLabel.setText(text);
    }

    public final void setRightText(String text) {
        rightLabel.setText(text);
    }

    public final void clear() {
        leftLabel.setText("");
        centreLabel.setText("");
        rightLabel.setText("");
    }
}
