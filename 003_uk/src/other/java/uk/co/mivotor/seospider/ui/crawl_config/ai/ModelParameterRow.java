/*
 * One editable row of a model parameter list: name, value, type selector and a delete button, laid
 * out in an HBox. A row can start empty or be filled from an existing AiModelParameter. The owning
 * pane reads it back through isValid and toParameter. The delete button removes this row object
 * from the parent's parameterList items.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.math.BigDecimal;
import java.util.Arrays;

import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.ai.AiModelParameter;

import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;

final class ModelParameterRow {
	private final HBox root;
	private final TextField nameField;
	private final TextField valueField;
	private final DropdownSelector<AiModelParameter.Type> typeBox;
	private AiModelParametersPane parentList;

	ModelParameterRow(AiModelParametersPane parentList) {
		this.parentList = parentList;
		root = new HBox(10);
		nameField = new TextField();
		valueField = new TextField();
		typeBox = new DropdownSelector<>(Arrays.asList(AiModelParameter.Type.values()), AiModelParameter.Type::getLabel);
		// New rows start with STRING as their type.
		typeBox.enableItem(AiModelParameter.Type.STRING);
		// The name and value fields share any spare width, while the type box and the button keep
		// their own size.
		HBox.setHgrow(nameField, Priority.ALWAYS);
		HBox.setHgrow(valueField, Priority.ALWAYS);
		root.getChildren().addAll(
			nameField,
			valueField,
			typeBox.getNode(),
			new ButtonBuilder()
				.withGlyph(FontAwesome.Glyph.TRASH_ALT)
				.withAction(() -> parentList.parameterList.getItems().remove(this))
				.build()
		);
	}

	/**
	 * Builds the empty row first, then fills it from the parameter; the value is shown through
	 * toString.
	 */
	ModelParameterRow(AiModelParametersPane parentList, AiModelParameter parameter) {
		this(parentList);
		nameField.setText(parameter.getName());
		valueField.setText(parameter.getValue().toString());
		typeBox.enableItem(parameter.getType());
	}

	final Node getRoot() {
		return root;
	}

	final boolean isValid() {
		// Requires a non-blank name, a non-blank value and a selected type.
		return !nameField.getText().isBlank() && !valueField.getText().isBlank() && typeBox.getSelectedValue() != null;
	}

	final AiModelParameter toParameter() {
		// Any type other than STRING parses the text with new BigDecimal. For example, "0.7" gives
		// 0.7, while non-numeric text such as "abc" throws NumberFormatException.
		Object value = typeBox.getSelectedValue() == AiModelParameter.Type.STRING ? valueField.getText() : new BigDecimal(valueField.getText());
		return new AiModelParameter(nameField.getText(), typeBox.getSelectedValue(), value);
	}
}
