/*
 * Builds and maintains one horizontal row of the custom extraction list: a name field, an
 * extraction-type drop-down, a type-specific editor, then duplicate and delete buttons. The row
 * wraps its CustomExtractionInfo in an ExtractionModel, so edits flow straight into the info and
 * fire the change callback. Picking another type replaces the model with a fresh info that keeps
 * only the name and type, and rebuild then clears and recreates every control, with createEditor
 * choosing the editor. Duplicate, delete and editor changes reach the owner through the Consumer
 * callbacks, while focusing the name or changing the type selects the row in the list.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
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

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomItem;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.controls.ReorderableListView;
import uk.co.mivotor.utils.settings.PropertyBinder;
import uk.co.mivotor.utils.settings.controls.ControlFactory;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.store.KeyIndex;
import uk.co.mivotor.utils.store.Keyed;
import uk.co.mivotor.utils.utils.SizeUnit;

public final class CustomExtractionRow implements CustomItem, Keyed<String> {
  private final ListView<CustomExtractionRow> list;
  private final HBox row = new HBox(10);
  private final ControlFactory controlFactory;
  private final Action changeCallback;
  private ExtractionModel model;
  private final Consumer<CustomExtractionRow> onDelete;
  private final Consumer<CustomExtractionRow> onDuplicate;
  private final Consumer<CustomExtractionRow> onChange;
  private ExtractionEditor editor;
  private final PropertyBinder context;
  private TextField nameField;
  /**
   * Passed to every editor that is created, so setActive reaches the current editor even after a
   * type change has rebuilt it; it starts false.
   */
  private final BooleanProperty active;
  private final ChangeListener<String> nameListener =
    (observable, oldName, newName) -> onNameChanged(observable, oldName, newName);
  private final KeyIndex<String, CustomExtractionRow> queryValidator;

  /**
   * All fields are assigned before rebuild runs, because rebuild and the editors it creates read
   * controlFactory, model, list and the callbacks.
   */
  CustomExtractionRow(
    final ReorderableListView list,
    final CustomExtractionInfo model,
    final ControlFactory controlFactory,
    final Action changeCallback,
    final Consumer<CustomExtractionRow> onDelete,
    final Consumer<CustomExtractionRow> onDuplicate,
    final Consumer<CustomExtractionRow> onChange,
    final BooleanBinding duplicateDisable,
    final PropertyBinder context,
    final KeyIndex queryValidator) {
    this.list = list;
    row.setAlignment(Pos.CENTER);
    this.controlFactory = controlFactory;
    this.changeCallback = changeCallback;
    // Wrapping the info means every later edit of name, type, data type, expression or attribute
    // is written into it and triggers changeCallback.
    this.model = new ExtractionModel(model, changeCallback);
    this.onDelete = onDelete;
    this.onDuplicate = onDuplicate;
    this.onChange = onChange;
    this.context = context;
    this.active = new SimpleBooleanProperty(false);
    this.queryValidator = queryValidator;
    rebuild(duplicateDisable);
  }

  @Override
  public Node getNodes() {
    return row;
  }

  void refresh() {
    final ExtractionEditor editor = this.editor;
  }

  CustomExtractionInfo getInfo() {
    return model.getInfo();
  }

  public void setActive(final boolean active) {
    this.active.set(active);
  }

  public void refreshEditor() {
    if (editor != null) {
      editor.refresh();
    }
  }

  /**
   * Reads the live text field, which exists from the constructor's first rebuild onward.
   */
  public String getName() {
    return nameField.getText();
  }

  /**
   * Order matters: the old editor is refreshed before its nodes are cleared, and the name field is
   * created before the editor because every editor receives nameField. The children end up as
   * name, mode, editor nodes, duplicate, delete.
   */
  private void rebuild(final BooleanBinding duplicateDisable) {
    refreshEditor();
    row.getChildren().clear();
    row.getChildren().addAll(createNameField(), createModeBox(duplicateDisable));

    editor = createEditor();
    editor.getNodes().forEach(row.getChildren()::add);

    row.getChildren().addAll(createDuplicateButton(duplicateDisable), createDeleteButton());
    listenName();
  }

  private void listenName() {
    nameField.textProperty().addListener(nameListener);
  }

  /**
   * Picks the pane from the model's current type. The XPath and CSS path panes also get the
   * control factory and a callback that hands this row to onChange; the regex pane gets neither.
   * Any other type, such as INACTIVE, leaves editor null, and requireNonNull then throws
   * NullPointerException.
   */
  private ExtractionEditor createEditor() {
    ExtractionEditor editor = null;

    final ExtractionType type = model.typeProperty().getValue();

    if (type == ExtractionType.XPATH) {
      editor = new XPathExtractionPane(
        list,
        this,
        model,
        () -> onChange.accept(this),
        controlFactory, context, nameField, active);
    } else if (type == ExtractionType.CSSPATH) {
      editor = new CssPathExtractionPane(
        list,
        this,
        model,
        () -> onChange.accept(this),
        controlFactory, context, nameField, active);
    } else if (type == ExtractionType.REGEX) {
      editor = new RegexExtractionPane(list, this, model, context, nameField, active);
    }
    return Objects.requireNonNull(editor);
  }

  private Button createDuplicateButton(final BooleanBinding duplicateDisable) {
    final Button createDuplicate =
      new ButtonBuilder()
        .graphic(FontAwesome.Glyph.COPY)
        .eventHandler(() -> onDuplicate.accept(this))
        .id("configuration_custom_extraction_duplicate").build();

    createDuplicate.setPrefWidth(35);
    // Bound to the caller's binding, so the caller's condition decides when duplication is
    // allowed.
    createDuplicate.disableProperty().bind(duplicateDisable);
    return createDuplicate;
  }

  private Button createDeleteButton() {
    final Button delete = new ButtonBuilder()
      .graphic(FontAwesome.Glyph.TRASH_ALT)
      .eventHandler(() -> {
        refreshEditor();
        onDelete.accept(this);
      })
      .id("configuration_custom_extraction_delete")
      .isDangerous()
      .build();
    delete.setPrefWidth(35);
    return delete;
  }

  private Node createNameField() {
    nameField = TextFields.createClearableTextField();
    nameField.setText(model.nameProperty().get());
    nameField.setId("configuration_custom_extraction_name");
    nameField.setPromptText(Messages.translate("configuration.custom.extraction.name.prompt"));
    nameField.setPrefWidth(120);
    nameField.setTooltip(uk.co.mivotor.utils.bg.controls.ControlFactory.tooltip(Messages.translate("configuration.custom.extraction.name.tooltip")));
    // The binding makes the model name follow every keystroke, which writes it into the info and
    // fires changeCallback.
    model.nameProperty().bind(nameField.textProperty());
    // Fires on both focus gain and focus loss, and each time selects this row in the list.
    nameField.focusedProperty()
        .addListener((ChangeListener)
          (observable, oldValue, newValue) -> list.getSelectionModel().select(this));

    return nameField;
  }

  private Node createModeBox(final BooleanBinding duplicateDisable){
    final DropDown<ExtractionType> modeBox;
    modeBox = controlFactory.choice(
      Stream.of(ExtractionType.values())
        .filter(type -> type != ExtractionType.INACTIVE)
        .toList(),
      SizeUnit::getLocalizedName,
      model.typeProperty().getValue()
        )
      .withSelectionListener(type -> {
        // A type switch starts from a fresh info built with 0 and copies only the name and the new
        // type, so the previous expression, attribute and data type are not kept. The new model
        // replaces the old one before rebuild recreates the controls.
        final CustomExtractionInfo info = new CustomExtractionInfo(0);
        info.setName(model.getInfo().getName());
        info.setExtractionType(type);
        model = new ExtractionModel(info, changeCallback);
        rebuild(duplicateDisable);
      })
      .withTitle("configuration_custom_extraction_mode")
      .withDescription(Messages.translate("configuration.custom.extraction.mode.tooltip"))
      .build();
    modeBox.valueProperty()
      .addListener((ChangeListener<ExtractionType>)
        (observable, oldValue, newValue) -> list.getSelectionModel().select(this));

    return modeBox.getNode();
  }

  /**
   * KeyIndex lookups use the current name text as this row's key.
   */
  @Override
  public String key() {
    return getName();
  }

  private void onNameChanged(final ObservableValue observable, final String oldName, final String newName) {
    queryValidator.put(
      oldName,
      this);
  }

}
