/*
 * Operations a column view uses on its manager: the hosting control, column entries and states,
 * forwarding list changes, and showing or hiding columns by name.
 */
package uk.co.mivotor.utils.V.j.a;

import java.util.List;

import javafx.collections.ListChangeListener;
import javafx.scene.control.Control;

/**
 * View of a {@link ColumnManager}
 */
public interface ColumnManagerView {
	Control getControl();
	List<id896187477> getColumnData();
	List<id2017611188> getColumnPrefs();
	void handleChange(ListChangeListener.Change<? extends id2017611188> change);
	void showByName(String colName);
	void hideByName(String colName);
}
