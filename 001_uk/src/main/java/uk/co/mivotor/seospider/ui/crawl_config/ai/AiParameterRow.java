package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.math.BigDecimal;
import java.util.Arrays;

import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.ai.AiModelParameter;
import seo.spider.config.ai.AiModelParameterType;

import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.components.DropDown;

/**
 * A row in the parameter list to allow editing of additional parameters.
 */
final class AiParameterRow {
	/** The parent editor. Used to remove this row if the trash delete button is clicked. */
	private ParameterListEditor owner;

	/** The row. */
	private final HBox row;

	/** A text field to display and edit this row's parameter name. */
	private final TextField nameField;
	/** A text field to display and edit this row's parameter value. */
	private final TextField valueField;
	/** A dropdown used to display and edit this row's parameter type. */
	private final DropDown<AiModelParameterType> typeBox;

	/**
	 * Builds the parameter row.
	 * @param listEditor the parent editor.
	 */
	AiParameterRow(final ParameterListEditor listEditor) {
		// Spacing of 10 pixels between the fields, the dropdown and the delete button.
		this.row = new HBox(10);
		owner = listEditor;

		nameField = new TextField();
		valueField = new TextField();
		typeBox = new DropDown<>(
			Arrays.asList(AiModelParameterType.values()),
			AiModelParameterType::getLocalisedName
		);
		// New rows default to STRING, so the type is never unselected at the start.
		typeBox.setSelectedItem(AiModelParameterType.STRING);

		HBox.setHgrow(nameField, Priority.ALWAYS);
		HBox.setHgrow(valueField, Priority.ALWAYS);

		row.getChildren().addAll(
			nameField,
			valueField,
			typeBox.getNode(),
			new ButtonBuilder()
				.graphic(FontAwesome.Glyph.TRASH_ALT)
				.eventHandler(() -> owner.listView.getItems().remove(this))
				.compact()
				.build()
		);
	}

	/**
	 * Builds a parameter row for an existing parameter.
	 * @param listEditor the parent editor.
	 * @param existingParameter the existing row to display
	 */
	AiParameterRow(final ParameterListEditor listEditor, final AiModelParameter existingParameter) {
		this(listEditor);

		nameField.setText(existingParameter.getName());
		// Both BigDecimal and String give a plain text form through toString; a null value would
		// throw here.
		valueField.setText(existingParameter.getValue().toString());
		typeBox.setSelectedItem(existingParameter.getType());
	}

	/**
	 * Returns the row's node for rendering in the list view.
	 * @return the row HBox.
	 */
	Node getRow() {
		return row;
	}

	/**
	 * Returns the completeness of this row.
	 * @return if this row has a non-blank name, value and selected type.
	 */
	boolean isComplete() {
		// Rows that fail this check should not be converted, because toParameter does not check
		// the fields itself.
		return !nameField.getText().isBlank()
			&& !valueField.getText().isBlank()
			&& typeBox.getSelectedItem() != null;
	}

	/**
	 * Converts this row into an {@link AiModelParameter}
	 * @return the converted AiModelParameter
	 */
	AiModelParameter toParameter() {
		final String name = nameField.getText();
		final AiModelParameterType type = typeBox.getSelectedItem();

		final String textValue = valueField.getText();
		// Every type other than STRING is parsed as a BigDecimal, so "0.7" becomes 0.7, while
		// "abc" or a value with spaces throws NumberFormatException.
		final Object value = typeBox.getSelectedItem() == AiModelParameterType.STRING
			? textValue
			: new BigDecimal(textValue);

		return new AiModelParameter(name, type, value);
	}
}
