/*
 * Lets a ListView serve the table-style selection API of id185793919 by treating the list as one
 * column. Selection reads, changes and listeners all go straight to the ListView's selection
 * model. Calls that take column arguments ignore them or return fixed values.
 */
package uk.co.mivotor.utils.V.j;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.ListView;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.skin.ListViewSkin;
import javafx.scene.control.skin.VirtualFlow;

/**
 * Selection adapter for a {@link ListView}, treated as a single column.
 */
public final class id995128248<S> extends id185793919<S> {

	public id995128248(ListView<S> listView) {
		super(listView);

		id1986286646();
	}

	// Selected items, without nulls
	@Override
	public List<S> id247932021() {
		// The items are copied before nulls are filtered out. Stream.toList then returns an
		// unmodifiable list.
		return new ArrayList<S>(((ListView<S>) id1986286646).getSelectionModel().getSelectedItems()).stream().filter(Objects::nonNull)
																						  .toList();
	}

	// Selects rows only; the column bounds are ignored
	@Override
	public void id1986286646(int rowStart, int colStart, int rowEnd, int colEnd) {
		((ListView<S>) id1986286646).getSelectionModel().selectRange(rowStart, rowEnd);
	}

	@Override
	protected ObservableList<Integer> id406866189() {
		// This returns the selection model's live index list, so later selection changes show up
		// in it.
		return ((ListView<S>) id1986286646).getSelectionModel().getSelectedIndices();
	}

	@Override
	public void id185793919() {
		((ListView<S>) id1986286646).getSelectionModel().clearSelection();
	}

	// Calls back whenever the selected items change
	@Override
	protected void id1986286646(uk.co.mivotor.utils.q.id142006137 picture) {
		// The callback runs on every change to the selected items, including a full clear.
		ListChangeListener<S> callback = change -> {
			picture.call();
		};
		
		((ListView<S>) id1986286646).getSelectionModel().getSelectedItems().addListener(callback);
	}

	/**
	 * This does nothing for a list.
	 */
	@Override
	public void id1986286646(int index) {
	}

	// A list has a single column
	@Override
	public int id() {
		return 1;
	}

	@Override
	public int id234677204() {
		// The row count is the number of items, whether visible or not.
		return ((ListView<S>) id1986286646).getItems().size();
	}

	// The only column spans the whole list
	@Override
	public int id142006137(int column) {
		// Casting truncates the width, so a list 250.7 pixels wide reports 250.
		return (int) ((ListView<S>) id1986286646).getWidth();
	}

	@Override
	public VirtualFlow<?> id1434253325() {
		// This stays null until the list has a skin. Otherwise the first child of the skin is
		// taken as the VirtualFlow.
		VirtualFlow<?> virtualFlow = null;

		ListViewSkin<?> skin = (ListViewSkin<?>) ((ListView<S>) id1986286646).getSkin();

		if (skin != null) {
			virtualFlow = (VirtualFlow<?>) skin.getChildren().get(0);
		}

		return virtualFlow;
	}

	@Override
	public int id1986286646(TableColumnBase<?, ?> column) {
		// Every column maps to index 0, the list's only column.
		return 0;
	}
	
}
