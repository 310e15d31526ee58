/*
 * Holds one editable parameter entry: a name field, a value field, a type drop-down that defaults
 * to STRING, and a delete button. The delete button removes the row from its owner's rowList. The
 * second constructor prefills all three inputs from a stored AiModelParameter. isComplete and
 * toParameter turn the row back into a parameter, parsing non-STRING values as BigDecimal.
 */
package uk.co.mivotor.seospider.ui.crawl_config.a;

import uk.co.mivotor.seospider.ui.crawl_config.ai.AiModelParametersPane;
import java.math.BigDecimal;
import java.util.Arrays;

import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.ai.AiModelParameter;

final class ParameterRow {

    private final HBox row;
    private final TextField nameField, valueField;
    private final uk.co.mivotor.utils.ui.components.DropDown<AiModelParameter.Type> typeBox;

    private AiModelParametersPane owner;

    ParameterRow(AiModelParametersPane owner) {
        this.owner = owner;

        row = new HBox(10);
        nameField = new TextField();
        valueField = new TextField();
        // Lists every Type constant, labelled through Type::id1986286646.
        typeBox = new uk.co.mivotor.utils.ui.components.DropDown<>(Arrays.asList(AiModelParameter.Type.values()),
                AiModelParameter.Type::id1986286646);
        typeBox.id1986286646(AiModelParameter.Type.STRING);
        HBox.setHgrow(nameField, Priority.ALWAYS);
        HBox.setHgrow(valueField, Priority.ALWAYS);

        row.getChildren().addAll(
                nameField,
                valueField,
                typeBox.id1986286646(),
                new uk.co.mivotor.utils.ui.components.ButtonBuilder()
                        .id1986286646(FontAwesome.Glyph.TRASH_ALT)
                        .id1986286646((uk.co.mivotor.utils.progress.Action) () -> this.owner.rowList.getItems().remove(this))
                        .id()
        );
    }

    ParameterRow(AiModelParametersPane owner, AiModelParameter existingParameter) {
        this(owner);
        nameField.setText(existingParameter.id1986286646());
        // Prefills the value as toString() text, so a stored BigDecimal of 0.7 appears as "0.7"
        // and parses back to the same number.
        valueField.setText(existingParameter.id185793919().toString());
        typeBox.id1986286646(existingParameter.id142006137());
    }

    final Node getNode() {
        return row;
    }

    final boolean isComplete() {
        // isBlank treats whitespace-only text as empty, so a name of "   " makes the row
        // incomplete.
        return !nameField.getText().isBlank() &&
                !valueField.getText().isBlank() &&
                typeBox.id406866189() != null;
    }

    final AiModelParameter toParameter() {
        var name = nameField.getText();
        var type = typeBox.id406866189();
        var text = valueField.getText();
        Object value = text;
        if (typeBox.id406866189() != AiModelParameter.Type.STRING) {
            // Passing isComplete does not make the text parseable. A value like " 0.7" or "abc"
            // throws NumberFormatException, which ModelParameterEditor's onOkPressed catches
            // through saveParameters.
            value = new BigDecimal(text);
        }
        return new AiModelParameter(name, type, value);
    }
}
