/*
 * Turns a text field into one with an expand button on its right edge that opens a pop-over
 * holding content supplied by the caller. setPopOverContent must run first: it stores the content
 * and arrow location, installs the formatter and style class, and creates the button whose mouse
 * release calls showPopOver. While the pop-over is open the field is read-only and the same button
 * closes it. Hiding the pop-over restores editing and points the button back at showPopOver.
 */
package uk.co.mivotor.utils.ui.components;

import uk.co.mivotor.utils.icons.IconSize;
import javafx.beans.property.BooleanProperty;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

import org.controlsfx.control.PopOver.ArrowLocation;
import org.controlsfx.control.textfield.CustomTextField;
import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.ui.MultiLineToSingleLineFormatter;
import uk.co.mivotor.utils.icons.IconFactory;

/**
 * A TextField customized to show a pop-over for easier text editing
 */
public class ExpandableTextField extends CustomTextField
{
	private static final String EXPAND_FIELD_STYLE_CLASS = "expandable-field";
	/**
	 * Region shown inside the pop-over; null until setPopOverContent is called.
	 */
	private Region mPopOverContent;
	private ArrowLocation mArrowLocation;
	/**
	 * Built by setPopOverContent; its release handler is swapped between opening and closing the
	 * pop-over.
	 */
	private StackPane mExpandButton;

	/**
	 * @param popOverContent The content of the PopOver
	 * @param arrowLocation  The position of the PopOver arrow
	 */
	public void setPopOverContent(final Region popOverContent, final ArrowLocation arrowLocation)
	{
		mPopOverContent = popOverContent;
		mArrowLocation = arrowLocation;

		setTextFormatter(new MultiLineToSingleLineFormatter());

		getStyleClass().add(EXPAND_FIELD_STYLE_CLASS);
		final Glyph glyph = IconFactory.createIconOfSize(FontAwesome.Glyph.EXPAND, IconSize.SMALL);
		mExpandButton = new StackPane(glyph);
		mExpandButton.getStyleClass().add("expand-button");
		mExpandButton.setCursor(Cursor.HAND);
		mExpandButton.setOnMouseReleased(event -> showPopOver());
		rightProperty().set(mExpandButton);
	}

	public void setPopOverContent(final Region popOverContent)
	{
		setPopOverContent(popOverContent, ArrowLocation.TOP_RIGHT);
	}

	/**
	 * Returns the expand button, or null before setPopOverContent has run.
	 */
	public Node getClearButton() {
		return mExpandButton;
	}

	private void showPopOver()
	{
		// Blocks typing in the field until the hiding handler below turns editing back on.
		editableProperty().setValue(false);

		final Region popOverContent = mPopOverContent;
		final StackPane expandButton = mExpandButton;
		final ArrowLocation arrowLocation = mArrowLocation;
		final BooleanProperty editableProperty = editableProperty();
		final ExpandableTextField textField = this;

		popOverContent.setPadding(new Insets(10));

		final PopOver popOver = new PopOver(popOverContent);
		// However the pop-over is hidden, editing returns and the button once more opens a fresh
		// pop-over.
		popOver.setOnHiding(event -> {
			editableProperty.setValue(true);
			textField.mExpandButton.setOnMouseReleased(releaseEvent -> textField.showPopOver());
		});
		popOver.setArrowLocation(arrowLocation);
		popOver.show(expandButton);

		// Replaces the open handler, so a second release closes this pop-over instead of opening
		// another one.
		mExpandButton.setOnMouseReleased(event -> popOver.hide());
	}
}
