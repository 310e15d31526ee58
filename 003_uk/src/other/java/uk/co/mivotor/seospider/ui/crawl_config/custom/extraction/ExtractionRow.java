/*
 * Represents one entry in the custom extraction list as a horizontal box: a name field and mode
 * selector common to all types, a body chosen by the model's extraction type, then duplicate and
 * delete buttons. Edits flow through an ExtractionModel wrapping the row's CustomExtractionInfo.
 * Choosing another mode replaces the model with a new info that keeps only the name and the new
 * type, then rebuilds the whole box. Duplicate, delete and browse actions are reported to the
 * owner through the consumers, each passing this row.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javafx.beans.binding.BooleanBinding;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;

import org.controlsfx.control.textfield.TextFields;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.extraction.CustomExtractionInfo;
import seo.spider.extraction.CustomExtractionInfo.ExtractionType;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomItem;
import uk.co.mivotor.utils.config.section.controls.ControlFactory;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.controls.BindableListView;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.utils.Labeled2;

public final class ExtractionRow implements CustomItem {
  private final ListView<ExtractionRow> rowList;
  private final HBox box = new HBox(10);
  private final ControlFactory comboFactory;
  private final VoidCallback changeCallback;
  /**
   * Not final because a mode change swaps in a new model; getInfo then returns the new info, not
   * the one given to the constructor.
   */
  private ExtractionModel model;
  private final Consumer<ExtractionRow> onDelete;
  private final Consumer<ExtractionRow> onDuplicate;
  private final Consumer<ExtractionRow> onChange;
  /**
   * The body currently shown in the box; replaced on every rebuild.
   */
  private ExtractionRowBody content;

  ExtractionRow(
      final BindableListView rowList,
      final CustomExtractionInfo info,
      final ControlFactory comboFactory,
      final VoidCallback changeCallback,
      final Consumer onDelete,
      final Consumer onDuplicate,
      final Consumer onChange,
      final BooleanBinding isLimitExceeded
  ) {
    this.rowList = rowList;
    this.box.setAlignment(Pos.CENTER);
    this.comboFactory = comboFactory;
    this.changeCallback = changeCallback;
    this.model = new ExtractionModel(info, changeCallback);
    this.onDelete = onDelete;
    this.onDuplicate = onDuplicate;
    this.onChange = onChange;
    this.buildLayout(isLimitExceeded);
  }

  @Override
  public Node getNode() {
    return this.box;
  }

  void clearContent() {
    final var current = this.content;
  }

  CustomExtractionInfo getInfo() {
    return this.model.getInfo();
  }

  private void buildLayout(BooleanBinding isLimitExceeded) {
    // Clearing first lets this run again after a mode change without leaving the previous layout's
    // controls in the box.
    this.box.getChildren().clear();
    // Name field (shared)
    final var nameField = this.createNameField();
    // Mode combo (shared)
    final var modeCombo = this.createModeCombo(isLimitExceeded);
    this.box.getChildren().addAll(nameField, modeCombo);
    // Body nodes go between the mode selector and the buttons, so every type keeps the same
    // leading and trailing controls.
    this.content = this.createContent();
    this.content.getNodes().forEach(this.box.getChildren()::add);
    // Duplicate button (shared)
    final var duplicateBtn = this.createDuplicateButton(isLimitExceeded);
    // Delete button (shared)
    final var deleteBtn = this.createDeleteButton();
    this.box.getChildren().addAll(duplicateBtn, deleteBtn);
  }

  // Extraction type to content mapping
  private ExtractionRowBody createContent() {
    ExtractionRowBody row = null;
    // Chooses the body from the current model's type; the XPath and CSS path bodies get a browse
    // callback that reports this row through onChange, while the regex body gets no callback.
    switch (this.model.extractionTypeProperty().getValue()) {
      case XPATH -> row = new XPathRow(this.rowList, this, model, () -> this.onChange.accept(this), this.comboFactory);
      case CSSPATH -> row = new CssPathRow(this.rowList, this, model, () -> this.onChange.accept(this), this.comboFactory);
      case REGEX -> row = new RegexRow(this.rowList, this, model);
    }
    // Any type not handled above, INACTIVE included, leaves row null, and requireNonNull then
    // throws a NullPointerException instead of building an empty row.
    return Objects.requireNonNull(row);
  }

  private Button createDuplicateButton(BooleanBinding isLimitExceeded) {
    final var button = new ButtonBuilder()
        .withGlyph(FontAwesome.Glyph.COPY)
        .withAction(() -> this.onDuplicate.accept(this))
        .withStyleId("configuration_custom_extraction_duplicate")
        .build();
    button.setPrefWidth(35);
    // Duplication stays disabled while the shared limit binding is true; the delete button below
    // has no such binding.
    button.disableProperty().bind(isLimitExceeded);
    return button;
  }

  private Button createDeleteButton() {
    final var button = new ButtonBuilder()
        .withGlyph(FontAwesome.Glyph.TRASH_ALT)
        .withAction(() -> onDelete.accept(this))
            .withStyleId("configuration_custom_extraction_delete")
            .asDanger()
            .build();
    button.setPrefWidth(35);
    return button;
  }

  private Node createNameField() {
    TextField field = TextFields.createClearableTextField();
    field.setText(this.model.nameProperty().get());
    field.setId("configuration_custom_extraction_name");
    field.setPromptText(Messages.get("configuration.custom.extraction.name.prompt"));
    field.setPrefWidth(120);
    field.setTooltip(Controls.createTooltip(Messages.get("configuration.custom.extraction.name.tooltip"), 400));
    // Bind text to model
    this.model.nameProperty().bind(field.textProperty());
    field.focusedProperty().addListener((observable, oldValue, newValue) -> this.rowList.getSelectionModel().select(this));
    return field;
  }

  private Node createModeCombo(BooleanBinding isLimitExceeded) {
    var combo = this.comboFactory.<ExtractionType>createListControl(
            Stream.of(ExtractionType.values()).filter(t -> t != ExtractionType.INACTIVE).toList(),
            Labeled2::label,
            model.extractionTypeProperty().getValue()
        )
        .setOnSelectionChanged(extractionType -> {
          // A fresh info is built and only the name is copied across, so the expression, attribute
          // and data type of the previous mode are discarded.
          final var info = new CustomExtractionInfo(0);
          info.setName(this.model.getInfo().getName());
          info.setExtractionType(extractionType);

          // The model is replaced before rebuilding because buildLayout and createContent read
          // this.model when creating every control.
          this.model = new ExtractionModel(info, this.changeCallback);
          this.buildLayout(isLimitExceeded);
        })
        .setId("configuration_custom_extraction_mode")
        .setTooltipText(Messages.get("configuration.custom.extraction.mode.tooltip"))
        .setFullWidth();
    combo.focusedProperty().addListener((observable, oldValue, newValue) -> this.rowList.getSelectionModel().select(this));
    return combo.getNode();
  }
}
