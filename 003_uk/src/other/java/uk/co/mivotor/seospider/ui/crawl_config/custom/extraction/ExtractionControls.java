/*
 * Static factories for the controls shared by the XPath and CSS path row bodies: an expanding
 * expression field, a data type list control and a browse button. Each factory wires its control
 * to a model property or callback and returns a node ready to be placed in a row.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction;

import java.util.List;

import javafx.beans.property.StringProperty;
import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.control.PopOver.ArrowLocation;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.extraction.CustomExtractionInfo.DataType;
import seo.spider.extraction.CustomExtractionInfo.ExtractionType;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.config.section.controls.ControlFactory;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.ExpandableTextField;
import uk.co.mivotor.utils.utils.Labeled2;

final class ExtractionControls {
  /**
   * The text is set from the property first and only then bound both ways, so the field opens with
   * the stored expression and later typing updates the property and through it the model's
   * listeners.
   */
  static Node createExpressionField(ExtractionType type, StringProperty property) {
    final var exprField = ExpandableTextField
        .createTextField("configuration_custom_extraction_expression", ArrowLocation.TOP_RIGHT);
    HBox.setHgrow(exprField.getNode(), Priority.ALWAYS);
    exprField.setText(property.get());
    exprField.setMinWidth(85);
    exprField.setTooltipText(type.getExpressionTooltip());
    exprField.setPromptText(type.getExpressionPrompt());
    exprField.setInputWidth(800);
    exprField.textProperty().bindBidirectional(property);
    return exprField.getNode();
  }

  /**
   * The control starts on the model's current data type and writes each new selection back to the
   * model's data type property; the caller's list decides which types are offered and in what
   * order.
   */
  static Node createDataTypeCombo(ExtractionModel model, List<DataType> dataTypes, ControlFactory comboFactory) {
    return comboFactory.<DataType>createListControl(dataTypes, Labeled2::label, model.dataTypeProperty().getValue())
        .setId("configuration_custom_extraction_data_type")
        .setTooltipText(Messages.get("configuration.custom.extraction.type.tooltip"))
        .setOnSelectionChanged(model.dataTypeProperty()::setValue)
        .setFullWidth()
        .getNode();
  }

  /**
   * The button only runs the given callback when pressed; its preferred width is fixed at 30.
   */
  static Node createBrowseButton(VoidCallback onChangeCallback) {
    var browseBtn = new ButtonBuilder()
        .withGlyph(FontAwesome.Glyph.GLOBE)
        .withAction(onChangeCallback)
        .withStyleId("configuration_custom_extraction_browse")
        .build();
    browseBtn.setPrefWidth(30);
    return browseBtn;
  }
}
