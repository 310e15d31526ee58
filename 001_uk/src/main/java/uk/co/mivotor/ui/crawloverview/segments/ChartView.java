package uk.co.mivotor.ui.crawloverview.segments;

import javafx.scene.Node;
import javafx.scene.layout.HBox;

/**
 * One chart of the segments overview, as the overview pane switches between them: it shows the
 * chart node, starts and stops its updates, and reloads or rebuilds its data.
 */
interface ChartView {

	/**
	 * The same node each time this chart is shown.
	 */
	Node getChart();

	void reload();

	void show();

	void hide();

	void refreshData();

	/**
	 * Called with the overview's controls box when this chart is selected.
	 */
	void clearControls(HBox controlsBox);
}
