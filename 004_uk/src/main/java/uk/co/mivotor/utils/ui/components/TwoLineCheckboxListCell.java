package uk.co.mivotor.utils.ui.components;

import java.util.function.Function;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ListView;
import javafx.scene.layout.HBox;

import uk.co.mivotor.utils.bg.controls.TwoLineListCell;

public class TwoLineCheckboxListCell<T> extends TwoLineListCell<Selectable<T>> {
	private final ListView<Selectable<T>> listView;
	private final ClickBehaviour clickBehaviour;

	TwoLineCheckboxListCell(Function<Selectable<T>, String> primaryLabelFunction,
							Function<Selectable<T>, String> secondaryLabelFunction,
							ListView<Selectable<T>> listView,
							ClickBehaviour clickBehaviour) {
		super(primaryLabelFunction, secondaryLabelFunction, listView);
		this.listView = listView;
		this.clickBehaviour = clickBehaviour;

	}

	@Override
	protected Node buildGraphic() {
		// Empty cells show only the plain two-line graphic, with no checkbox.
		if (getItem() == null) {
			return super.buildGraphic();
		}
		else {
			HBox mainContent = new HBox(5);
			mainContent.setAlignment(Pos.CENTER_LEFT);

			// Focus stays on the ListView so keyboard navigation and the selection model keep
			// working.
			CheckBox checkBox = new CheckBox() {
				@Override
				public void requestFocus() {
					// we don't want the checkboxes "stealing" focus
					// so we overrhide this method to keep it with ListView
				}
			};

			checkBox.setSelected(getItem().isSelected());
			// The checkbox is rebuilt whenever the graphic is recreated, so its state comes from
			// the Selectable each time.
			checkBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
				// update the Selectable value and make sure the cell is re-rendered
				getItem().setSelected((newValue));

				listView.requestFocus();
				listView.getSelectionModel().select(getItem());
				// updateItem re-renders the cell so the labels reflect the new selected state.
				updateItem(getItem(), isEmpty());
			});

			if (clickBehaviour == ClickBehaviour.TOGGLE_CHECKBOX) {
				// Every click on the cell flips the checkbox, including clicks on the labels. Once
				// the cell has gone empty the handler stays, so it does nothing without an item.
				setOnMouseClicked(event -> {
					if (getItem() != null) {
						checkBox.setSelected(!checkBox.isSelected());
					}
				});
			}

			mainContent.getChildren().addAll(checkBox, super.buildGraphic());
			return mainContent;
		}
	}

	public enum ClickBehaviour {
		TOGGLE_CHECKBOX,
		SELECT_CELL
	}
}
