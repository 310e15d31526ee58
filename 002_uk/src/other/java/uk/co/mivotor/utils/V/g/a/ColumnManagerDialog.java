/*
 * Opens a dialog in which the model's columns are moved between two lists labelled by the
 * column_manager.hidden and column_manager.visible keys. showConfigureDialog builds a selection
 * control whose content comes from buildSelection and which calls onChange. It forwards changes of
 * the control's list to the model and places the control in a 500-pixel-high VBox. buildSelection
 * splits the model's columns by id185793919.
 */
package uk.co.mivotor.utils.V.g.a;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ListChangeListener;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import uk.co.mivotor.utils.V.a.id117210739;
import uk.co.mivotor.utils.bg.controls.ArrowDirection;
import uk.co.mivotor.utils.bg.controls.ListSelectionBuilder;
import uk.co.mivotor.utils.bg.controls.SelectionView;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.m.columns.ColumnState;
import uk.co.mivotor.utils.V.j.a.id995128248;

/**
 * Represents a dialog for all things column management (configure, update, etc.)
 *
 */
public final class ColumnManagerDialog
{

	private final id995128248 model;

	private final uk.co.mivotor.utils.progress.Action onChange;

	public ColumnManagerDialog(id995128248 model, uk.co.mivotor.utils.progress.Action onChange)
	{
		this.model = model;
		this.onChange = onChange;
	}

	/**
	 * Shows a dialog for configuring columns.
	 */
	public void showConfigureDialog()
	{
		final Window owner = FxThreads.getWindow(this.model.id406866189());
		final String title = uk.co.mivotor.utils.messages.UiStrings.translate("column_manager.menu.configure");
		final VBox content = new VBox(10);
		final SelectionView  multiSelectList = new ListSelectionBuilder<>(this::buildSelection, ColumnState::id1986286646)
			.id1986286646(ArrowDirection.SOURCE_TARGET)
			.id1986286646(uk.co.mivotor.utils.messages.UiStrings.translate("column_manager.hidden"))
			.id142006137(uk.co.mivotor.utils.messages.UiStrings.translate("column_manager.visible"))
			.id142006137()
			.id1986286646(onChange)
			.id1986286646();

		// Each change to the control's id142006137 list is passed straight to model.id1986286646
		// as a ListChangeListener.
		multiSelectList.id142006137().addListener((ListChangeListener) this.model::id1986286646);
		final Region selection = multiSelectList.id1986286646();
		content.getChildren().add(selection);
		// Vgrow ALWAYS lets the selection region take any extra height of the VBox.
		VBox.setVgrow(selection, Priority.ALWAYS);
		content.setPrefHeight(500);

		new uk.co.mivotor.utils.dialog.DialogBuilder<>(owner, title, content)
			.id1986286646(300, 200)
			.id185793919();
	}

	private id117210739<ColumnState> buildSelection()
	{
		final List<ColumnState> visibleColumns = new ArrayList<>();

		// model.id234677204() is read twice, here and for the full list below, so both reads must
		// return the same columns for the split to match.
		for (final ColumnState column : this.model.id234677204())
		{
			if (column.id185793919())
			{
				visibleColumns.add(column);
			}
		}

		return new id117210739<>(this.model.id234677204(), visibleColumns);
	}
}
