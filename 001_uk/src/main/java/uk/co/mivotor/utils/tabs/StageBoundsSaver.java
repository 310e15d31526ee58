package uk.co.mivotor.utils.tabs;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.stage.Stage;

/**
 * Registers listeners to automatically save window bounds when changed.
 */
final class StageBoundsSaver {
	// Create a strong reference of the listeners so that they aren't garbage collected
	private final ChangeListener<Number> xListener;
	private final ChangeListener<Number> yListener;
	private final ChangeListener<Number> widthListener;
	private final ChangeListener<Number> heightListener;
	private final ChangeListener<Boolean> maximizedListener;

	/**
	 * Constructs a new StageBoundsSaver.
	 *
	 * @param tab the tab whose data should be updated
	 * @param stage the stage to monitor
	 * @param tabPrefs the tab preferences to update
	 */
	StageBoundsSaver(final CustomisableTab tab, final Stage stage, final TabPrefs2 tabPrefs) {
			xListener = (observable, oldValue, newValue) -> saveBounds(tab, stage, tabPrefs);
			yListener = (observable, oldValue, newValue) -> saveBounds(tab, stage, tabPrefs);
			widthListener = (observable, oldValue, newValue) -> saveBounds(tab, stage, tabPrefs);
			heightListener = (observable, oldValue, newValue) -> saveBounds(tab, stage, tabPrefs);
			maximizedListener = (observable, oldValue, newValue) -> saveBounds(tab, stage, tabPrefs);

			// Register the listeners in a way that should be garbage collected when the listeners go out of scope
			stage.xProperty().addListener(new WeakChangeListener<>(xListener));
			stage.yProperty().addListener(new WeakChangeListener<>(yListener));
			stage.widthProperty().addListener(new WeakChangeListener<>(widthListener));
			stage.heightProperty().addListener(new WeakChangeListener<>(heightListener));

		stage.maximizedProperty().addListener(new WeakChangeListener<>(maximizedListener));
	}

	/**
	 * Update the tab, and the tab preferences.
	 *
	 * @param tab the tab whose data should be updated
	 * @param stage the stage whose bounds are read
	 * @param tabPrefs the tab preferences to update
	 */
	private static void saveBounds(final CustomisableTab tab, final Stage stage, final TabPrefs2 tabPrefs) {
		// Bounds are cut down to ints. Every move or resize builds a new entry, keeping the tab's
		// current index, and writes the prefs file.
		final TabPrefs tabPref = new TabPrefs(
				tab.getDevName(),
				(int) stage.getX(),
				(int) stage.getY(),
				(int) stage.getWidth(),
				(int) stage.getHeight(),
				stage.isMaximized(),
				tab.isPinned());
		tabPref.setTabIdx(tab.getTabIdx());
		tab.setPrefs(tabPref);
		tabPrefs.updateDetached(tab);
	}
}
