/*
 * Static helpers for form grids: a padded 800 px pane with one left-aligned column and fixed gaps,
 * a column that grows into spare width, and a pass that centres children vertically.
 */
package uk.co.mivotor.utils.config.section.controls;

import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import uk.co.mivotor.utils.ui.controls.Controls;

public final class GridPanes {

	public static GridPane createGridPane() {

		final GridPane pane = new GridPane();
		final ColumnConstraints col = Controls.leftAlignedColumn();
		// Only the first column gets constraints; any other column keeps default sizing.
		pane.getColumnConstraints().addAll(col);
		pane.setHgap(10.0);
		pane.setVgap(15.0);
		pane.setPadding(new Insets(10.0));
		pane.setPrefWidth(800.0);

		return pane;
	}

	public static ColumnConstraints createColumnConstraints() {
		final ColumnConstraints columnThree = new ColumnConstraints();
		columnThree.setHgrow(Priority.ALWAYS);
		return columnThree;
	}

	public static void centerNodesVertically(GridPane pane) {
		// This affects only children already added, so call it after the grid is filled.
		pane.getChildren().forEach(node -> GridPane.setValignment(node, VPos.CENTER));
	}
}
