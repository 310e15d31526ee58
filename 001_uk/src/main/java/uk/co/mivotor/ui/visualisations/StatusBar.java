/*
 * Lays out a one-row status strip of three text labels, aligned left, centre and right, in a grid
 * whose columns take 33, 34 and 33 percent of the width. Callers put the node from getNode in
 * their layout and set each label's text on its own; clear empties all three.
 */
package uk.co.mivotor.ui.visualisations;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;

public final class StatusBar {

    private final GridPane root = new GridPane();
    private final Label center = new Label("");
    private final Label left = new Label("");
    private final Label right = new Label("");

    public StatusBar() {
        // Only the centre label gets an id, so it is the only one that CSS selectors or id lookups
        // can reach.
        center.setId("vis_status_bar_center_label_id");

        root.setPadding(new Insets(2, 5, 2, 5.0));

        // The percentages sum to 100, so the three columns always split the full width between
        // them, with the middle one taking the odd extra percent.
        root.getColumnConstraints().add(createColumnConstraints(33, HPos.LEFT));
        root.getColumnConstraints().add(createColumnConstraints(34, HPos.CENTER));
        root.getColumnConstraints().add(createColumnConstraints(33, HPos.RIGHT));

        // GridPane.add takes column then row, so the labels land in columns 0, 1 and 2 of row 0
        // whatever order they are added in.
        root.add(center, 1, 0);
        root.add(left, 0, 0);
        root.add(right, 2, 0);
    }

    public final Node getNode() {
        return root;
    }

    public final void setLeftText(final String text) {
        left.setText(text);
    }

    public final void setCenterText(final String text) {
        center.setText(text);
    }

    public final void setRightText(final String text) {
        right.setText(text);
    }

    public final void clear() {
        left.setText("");
        center.setText("");
        right.setText("");
    }

    private static ColumnConstraints createColumnConstraints(final double width, final HPos halignment) {
        final ColumnConstraints columnConstraints = new ColumnConstraints();
        columnConstraints.setPercentWidth(width);
        columnConstraints.setHalignment(halignment);
        return columnConstraints;
    }
}
