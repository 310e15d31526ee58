/*
 * Builds the controls for an XPath extraction row: an expression field, the model's status icon, a
 * data type list control with four choices, and a browse button. Each control is bound to the
 * shared ExtractionModel, and focusing any of them selects the owning row in the list. The browse
 * button is enabled only while ExtractionUtils accepts the model's info.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.scene.Node;
import javafx.scene.control.ListView;

import seo.spider.extraction.CustomExtractionInfo.DataType;
import seo.spider.extraction.CustomExtractionInfo.ExtractionType;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.ExtractionUtils;
import uk.co.mivotor.utils.config.section.controls.ControlFactory;
import uk.co.mivotor.utils.functions.VoidCallback;

final class XPathRow implements ExtractionRowBody {
    private final ListView<ExtractionRow> list;
    private final ExtractionRow row;
    private final ExtractionModel model;
    private final List<Node> nodes;

    XPathRow(
        final ListView<ExtractionRow> list,
        final ExtractionRow row,
        final ExtractionModel model,
        final VoidCallback onChangeCallback,
        final ControlFactory comboFactory
    ) {
      this.list = list;
      this.row = row;
      this.model = model;
      // Expression field to extract
      final var exptField = ExtractionControls.createExpressionField(ExtractionType.XPATH, model.expressionProperty());
      exptField.focusedProperty().addListener((observable, oldValue, newValue) -> this.list.getSelectionModel().select(this.row));
      // Data type: Which part of the HTML element to extract
      final var dataTypes = new ArrayList<DataType>();
      dataTypes.add(DataType.INNER_HTML);
      dataTypes.add(DataType.OUTER_HTML);
      dataTypes.add(DataType.INNER_TEXT);
      // FUNCTION_VALUE is offered only here, not in the CSS path row.
      dataTypes.add(DataType.FUNCTION_VALUE);
      final var dataTypeControl = ExtractionControls.createDataTypeCombo(this.model, dataTypes, comboFactory);
      dataTypeControl.focusedProperty().addListener((observable, oldValue, newValue) -> this.list.getSelectionModel().select(this.row));
      // Browse button, disabled while the extraction is not valid
      final var previewBtn = ExtractionControls.createBrowseButton(onChangeCallback);
      previewBtn.focusedProperty().addListener((observable, oldValue, newValue) -> this.list.getSelectionModel().select(this.row));
      // The binding lists only the data type property as a dependency, so it is recomputed when
      // the data type changes; an edit to the expression alone does not recompute it.
      previewBtn.disableProperty().bind(Bindings.createBooleanBinding(
          () -> !ExtractionUtils.isValidExtraction(this.model.getInfo()),
          this.model.dataTypeProperty()
      ));
      // Same order as the CSS path body but without an attribute field, so XPath rows show one
      // control fewer.
      this.nodes = List.of(exptField, this.model.getStatusIcon().getNode(), dataTypeControl, previewBtn);
    }

    @Override
    public List<Node> getNodes() {
      return this.nodes;
    }
}
