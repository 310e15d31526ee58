/*
 * Static helpers for GridPane layouts: newPane makes a padded grid 800 pixels wide with one preset
 * column, growingColumn makes a column that takes spare width, and centerChildrenVertically aligns
 * the children a pane already holds.
 */
package uk.co.mivotor.utils.e.b.a;

import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import uk.co.mivotor.utils.V.a.id762949364;

public final class GridPanes {
		
	public static GridPane newPane() {
		GridPane pane = new GridPane();
		ColumnConstraints col1 = id762949364.id142006137();
		pane.getColumnConstraints().addAll(col1);
		pane.setHgap(10);
		pane.setVgap(15);
		pane.setPadding(new Insets(10));
		pane.setPrefWidth(800);
		return pane;
	}
	
	public static ColumnConstraints growingColumn() {
		ColumnConstraints col = new ColumnConstraints();
		col.setHgrow(Priority.ALWAYS);
		return col;
	}
	
	public static void centerChildrenVertically(GridPane pane) {
		// Only children present at call time are aligned, so call this after the grid is filled.
		pane.getChildren().forEach(n -> GridPane.setValignment(n, VPos.CENTER));
	}

}
