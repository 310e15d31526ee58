package uk.co.mivotor.utils.ui.components;

import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.layout.HBox;

import uk.co.mivotor.utils.bg.controls.ClearableTextField;
import uk.co.mivotor.utils.messages.UiStrings;

/*
	ClearableTextField extension which has a default
	prompt text of "Search" and an additional container on its
	right hand side.
*/
public class SearchTableField extends ClearableTextField {
	/**
	 * Additional container on the right hand side of the text field,
	 * contains the clear button by default, more components can be added
	 * using {@link #addElementToRight(Node, int, boolean)}
	 */
	private final HBox rightContainer;

	/**
	 * The field is fixed at 280px wide because min and max are equal. The clear pane set as the
	 * right node by the superclass is moved into rightContainer, and rightContainer then replaces
	 * it as the text field's right node.
	 */
	public SearchTableField() {
		// initialise members

		rightContainer = new HBox(5);

		// set a sensible text prompt
		getField().setPromptText(UiStrings.translate("search.placeholder"));

		// constraints
		getField().setMaxWidth(280);
		// With min and max width equal, the field stays 280px whatever width the layout offers.
		getField().setMinWidth(280);

		// blank mouse cursor on right container
		rightContainer.setCursor(Cursor.DEFAULT);

		// want the container to be centered vertically to line up with the text prompt font
		rightContainer.setAlignment(Pos.CENTER_RIGHT);

		// add the clear pane (added previously in super constructor) to this container
		rightContainer.getChildren().add(getClearButton());

		// set the right side component
		getField().setRight(rightContainer);
	}

	/**
	 * Add an arbitrary component to the right container at the given index
	 * @param element component to add
	 * @param index which index to add at
	 * @param alwaysVisible if true, the element fades in and out with the text content
	 */
	public void addElementToRight(Node element, int index, boolean alwaysVisible) {
		// The index must be between 0 and the current child count. Index 0 places the element
		// before the clear button, and any other value throws IndexOutOfBoundsException.
		rightContainer.getChildren().add(index, element);
		if (alwaysVisible) {
			// set to invisible so that it fades in using the default behaviour
			element.setOpacity(0);
			// This adds another text listener. Starting at opacity 0 keeps the element hidden
			// until the first non-empty text arrives.
			addFader(element);
		}
	}

	/**
	 * Adds an element as {@link #addElementToRight(Node, int, boolean)} does, and gives the
	 * right-hand container the preferred width.
	 */
	public void addElementToRight(Node element, int index, boolean alwaysVisible, int width) {
		rightContainer.setPrefWidth(width);
		addElementToRight(element, index, alwaysVisible);
	}
}
