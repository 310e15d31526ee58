/*
 * Represents one filter as a row of two clearable regex fields, each with a validation indicator,
 * plus duplicate and delete buttons. Each field's text drives a string property bound to it. The
 * property's listener copies the text into the wrapped filter, refreshes both indicators, and
 * signals the change callback and the owner's modified flag. Focusing either field or the
 * duplicate button selects the row in the owner's list. Delete and duplicate act on the owner's
 * list view directly: delete then resyncs the owner's filters, while duplicate adds the copied
 * filter to them.
 */
package uk.co.mivotor.seospider.ui.crawl_config.embeddings;

import javafx.beans.property.Property;
import javafx.beans.property.ReadOnlyProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;

import org.controlsfx.control.textfield.TextFields;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.EmbeddingFilterInfo;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomItem;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.controls.ValidationIndicator;

public final class EmbeddingFilterRow implements CustomItem {

  private final EmbeddingFilterInfo info;
  private final Pane box;

  /**
   * Once bound, these mirror their field's text and cannot be set directly. Their initial values
   * seed the fields.
   */
  private final StringProperty regexProperty;
  private final StringProperty otherRegexProperty;

  private final ValidationIndicator status;
  private final ValidationIndicator otherStatus;

  private final VoidCallback onChange;

  /**
   * Used by duplicate and bindProperty to reach the panel after construction.
   */
  private EmbeddingFilterPane owner;

  /**
   * Creates a new {@code EmbeddingFilterRow}
   *
   * @param pane     The parent pane
   * @param info     The wrapped cosine filter
   * @param onChange A callback to signal on changed
   */
  public EmbeddingFilterRow(final EmbeddingFilterPane pane,
                            final EmbeddingFilterInfo info,
                            final VoidCallback onChange) {
    this.owner = pane;
    this.status = ValidationIndicator.createValid();
    this.otherStatus = ValidationIndicator.createValid();
    this.info = info;
    this.regexProperty = new SimpleStringProperty(info.getRegEx());
    this.otherRegexProperty = new SimpleStringProperty(info.getOtherRegEx());
    this.status.getNode().setId("embeddings_similarity_regex_filter_status");
    this.otherStatus.getNode().setId("embeddings_similarity_other_regex_filter_status");
    this.onChange = onChange;

    TextField field = TextFields.createClearableTextField();
    // The field is filled before binding, because binding makes the property take the field's
    // value, and an empty field would blank the stored regex.
    field.setText(regexProperty.get());
    field.setId("embeddings_similarity_regex_filter_text");
    field.setPromptText(Messages.get("configuration.embeddings.cosine.similarity.filter.regex"));
    field.setTooltip(Controls.createTooltip(Messages.get(
        "configuration.embeddings.cosine.similarity.filter.regex.tooltip"), 400));
    field.setPrefWidth(300.0);

    // The listener ignores the new focus value, so the row is selected when the field loses focus
    // as well as when it gains it.
    field.focusedProperty().addListener((c, oldValue, focused) -> {
      // Select the row when regex is focused
      pane.listView.getSelectionModel().select(this);
    });

    bindProperty(regexProperty, field.textProperty());

    TextField referenceField = TextFields.createClearableTextField();
    referenceField.setText(otherRegexProperty.get());
    referenceField.setId("embeddings_similarity_other_regex_filter_text");
    referenceField.setPromptText(Messages.get("configuration.embeddings.cosine.similarity.filter.otherregex"));
    referenceField.setTooltip(Controls.createTooltip(Messages.get(
        "configuration.embeddings.cosine.similarity.filter.otherregex.tooltip"), 400));
    referenceField.setPrefWidth(300.0);

    referenceField.focusedProperty().addListener((c, oldValue, focused) -> {
      // Select the row when regex is focused
      pane.listView.getSelectionModel().select(this);
    });

    bindProperty(otherRegexProperty, referenceField.textProperty());

    Button duplicate = new ButtonBuilder()
        .withGlyph(FontAwesome.Glyph.COPY)
        .withAction(this::duplicate)
        .withStyleId("embeddings_similarity_regex_filter_duplciate")
        .build();

    duplicate.setPrefWidth(35.0);

    // Select the row when button is focused
    duplicate.focusedProperty().addListener((c, oldValue, focused) -> {
      pane.listView.getSelectionModel().select(this);
    });

    Button delete = new ButtonBuilder()
        .withGlyph(FontAwesome.Glyph.TRASH_ALT)
        .withAction(() -> {
          // Remove self
          pane.listView.getItems().remove(this);
          // Removing the row alone leaves its filter in the owner's list. The sync rebuilds that
          // list from the remaining rows.
          pane.syncFilters();
        })
        .withStyleId("embeddings_similarity_regex_filter_delete")
        .asDanger()
        .build();

    delete.setPrefWidth(35.0);

    HBox holder = new HBox(10.0, field, status.getNode(),
        referenceField, otherStatus.getNode(), duplicate, delete);
    HBox.setHgrow(field, Priority.ALWAYS);
    holder.setAlignment(Pos.CENTER);

    pane.getContentBox().add(holder);

    // A one-argument lambda is an invalidation listener, and reading the value inside revalidates
    // the property so later edits fire it again. The filter is updated before updateStatus because
    // the indicators read validity from the filter.
    regexProperty.addListener(c -> {
      info.setRegEx(regexProperty.get());
      updateStatus();
      this.onChange.call();
      pane.modified.setValue(true);
    });

    otherRegexProperty.addListener(c -> {
      info.setOtherRegEx(otherRegexProperty.get());
      updateStatus();
      this.onChange.call();
      pane.modified.setValue(true);
    });

    // Shows the validity of the loaded regexes before any edit.
    updateStatus();
    this.box = holder;
  }

  @Override
  public Node getNode() {
    return box;
  }

  /**
   * Copies the current text, not the filter object, and appends the copy at the end of the list
   * rather than after this row. Adding it to the owner's filters fires the modified listener.
   */
  private void duplicate() {
    EmbeddingFilterInfo newInfo = new EmbeddingFilterInfo();
    writeTo(newInfo);

    EmbeddingFilterRow row = new EmbeddingFilterRow(owner,
        newInfo,
        onChange);

    ObservableList<EmbeddingFilterRow> items = owner.listView.getItems();
    items.add(row);
    owner.listView.scrollTo(items.size() - 1);

    owner.filters.add(newInfo);
  }

  /**
   * Copies the property values, which equal the field text, into the given filter. Used by the
   * owner's sync and by duplicate.
   */
  void writeTo(EmbeddingFilterInfo info) {
    info.setRegEx(regexProperty.getValue());
    info.setOtherRegEx(otherRegexProperty.getValue());
  }

  /**
   * Besides binding, each text change notifies the owner directly, so one keystroke reaches
   * notifyChange both through this listener and through the property's change callback.
   */
  private <T> void bindProperty(final Property<T> src, final ReadOnlyProperty<T> observableValue) {
    src.bind(observableValue);
    observableValue.addListener(c -> owner.notifyChange());
  }

  /**
   * Hidden indicators are left untouched. A visible one shows either valid or the filter's reason
   * why that regex is invalid.
   */
  private void updateStatus() {
    if (status.getNode().isVisible()) {
      if (info.isRegExValid()) {
        status.showValid();
      } else {
        status.showError(info.getRegExInvalidReason());
      }
    }

    if (otherStatus.getNode().isVisible()) {
      if (info.isOtherRegExValid()) {
        otherStatus.showValid();
      } else {
        otherStatus.showError(info.getOtherRegExInvalidReason());
      }
    }
  }
}
