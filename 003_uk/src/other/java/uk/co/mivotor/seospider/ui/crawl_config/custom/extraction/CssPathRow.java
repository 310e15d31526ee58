/*
 * Builds the controls for a CSS path extraction row: an expression field, the model's status icon,
 * a data type selector with three choices, an attribute field and a browse button. Each field is
 * bound to a property of the shared ExtractionModel, so edits reach the model's listeners with no
 * further wiring. Focusing any of these controls selects the owning row in the list. The node list
 * is fixed at construction and handed to the row layout through getNodes.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.control.PopOver.ArrowLocation;

import seo.spider.extraction.CustomExtractionInfo.DataType;
import seo.spider.extraction.CustomExtractionInfo.ExtractionType;

import uk.co.mivotor.utils.settings.controls.ControlFactory;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.bg.controls.ExpandableTextField2;

final class CssPathRow implements ExtractionRowBody {

    private final ListView<CustomExtractionRow> list;
    private final CustomExtractionRow row;
    private final ExtractionModel model;
    private final List<Node> nodes;

    CssPathRow(
        final ListView<CustomExtractionRow> list,
        final CustomExtractionRow row,
        final ExtractionModel model,
        final VoidCallback onChangeCallback,
        final ControlFactory comboFactory
    ) {
      this.list = list;
      this.row = row;
      this.model = model;
      // Expression field to extract
      final var exptField = ExtractionControls.createExpressionField(ExtractionType.CSSPATH, model.expressionProperty());
      // Focusing the expression field selects this row, so list selection follows whichever row
      // the user is editing; the same listener is added to each control below.
      exptField.focusedProperty().addListener((observable, oldValue, newValue) -> this.list.getSelectionModel().select(this.row));
      // Data type: Which part of the HTML element to extract
      final var dataTypes = new ArrayList<DataType>();
      dataTypes.add(DataType.INNER_HTML);
      dataTypes.add(DataType.OUTER_HTML);
      dataTypes.add(DataType.INNER_TEXT);
      final var dataTypeControl = ExtractionControls.createDataTypeSelector(this.model, dataTypes, comboFactory);
      dataTypeControl.focusedProperty().addListener((observable, oldValue, newValue) -> this.list.getSelectionModel().select(this.row));
      // Browse button
      final var browseBtn = ExtractionControls.createBrowseButton(onChangeCallback);
      browseBtn.focusedProperty().addListener((observable, oldValue, newValue) -> this.list.getSelectionModel().select(this.row));
      // Additional: CSS Path HTML attribute of element
      final var statusIcon = this.model.getStatusIcon();
      final var attrProperty = model.attributeProperty();
      final var attrField = ExpandableTextField2
          .createTextField("configuration_custom_extraction_attribute", ArrowLocation.TOP_RIGHT);
      HBox.setHgrow(attrField.getNode(), Priority.ALWAYS);
      // The text is copied from the property before the two-way binding, so the field opens
      // showing the model's stored attribute.
      attrField.setText(attrProperty.get());
      attrField.textProperty().bindBidirectional(attrProperty);
      attrField.setMinWidth2(60);
      attrField.setTooltipText(ExtractionType.CSSPATH.getAttributeTooltip());
      attrField.setPromptText2(ExtractionType.CSSPATH.getAttributePrompt());
      attrField.setExpandedWidth(800);
      attrField.refreshEnabled().addListener((observable, oldValue, newValue) -> this.list.getSelectionModel().select(this.row));
      // This order is the left-to-right order in which the row layout places these nodes after the
      // shared name and mode controls.
      this.nodes = List.of(exptField, statusIcon.getNode(), dataTypeControl, attrField.getNode(), browseBtn);
    }

    @Override
    public List<Node> getNodes() {
      return this.nodes;
    }
  }
