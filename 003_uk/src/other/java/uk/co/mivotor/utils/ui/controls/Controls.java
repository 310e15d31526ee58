/*
 * Static factory helpers for JavaFX controls: glyph buttons with tooltips, combo boxes that share
 * one cell factory, check boxes that log their changes, grid layouts and column constraints, date
 * pickers that reject unreasonable dates, tooltips, and radio buttons styled as toggles. Nothing
 * is shared between calls, and each call returns a newly built control. createTooltip is the
 * common tooltip source, used by glyphButton here and by the expandable text fields.
 */
package uk.co.mivotor.utils.ui.controls;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.util.Callback;
import javafx.util.Duration;
import javafx.util.StringConverter;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.CssIds;
import uk.co.mivotor.utils.utils.DateTimeUtils;

public final class Controls {

  public static Button glyphButton(final FontAwesome.Glyph glyph, final String text,
      final EventHandler<ActionEvent> eventHandler) {
    // The builder sets only the glyph and the handler, so the text argument appears solely as the
    // tooltip.
    final Button button = new ButtonBuilder()
        .withGlyph(glyph)
        .withActionHandler(eventHandler)
        .build();
    button.setStyle("-fx-padding: 2 5 3 5");
    button.setTooltip(createTooltip(text, 400));
    return button;
  }

  public static <T> ComboBox<T> newComboBox(
      final List<T> items,
      final Callback<ListView<T>, ListCell<T>> cellFactory,
      final Consumer<T> onSelect) {
    ComboBox<T> combo = new ComboBox<>();
    combo.getItems().addAll(items);
    combo.setCellFactory(cellFactory);
    // The same factory also renders the closed combo's display cell, which has no list view, so
    // factories from itemCellFactory receive null as their list view here.
    combo.setButtonCell(cellFactory.call(null));
    // On an empty item list nothing gets selected.
    combo.getSelectionModel().selectFirst();
    return combo;
  }

  public static <T> ComboBox<T> editableComboBox(
      final List<T> items,
      final String promptText,
      final Callback<ListView<T>, ListCell<T>> cellFactory,
      final StringConverter<T> converter) {
    ComboBox<T> combo = new ComboBox<>();
    combo.getItems().addAll(items);
    combo.setEditable(true);
    combo.setConverter(converter);
    combo.setCellFactory(cellFactory);
    combo.setPromptText(promptText);
    // newValue false means the editor lost focus, so typed text is committed through the converter
    // without the user pressing Enter.
    combo.getEditor().focusedProperty().addListener((observable, oldValue, newValue) -> {
      if (!newValue) {
        combo.getEditor().commitValue();
      }
    });
    return combo;
  }

  public static <T> Callback<ListView<T>, ListCell<T>> listCellFactory(
      final Function<T, String> titleFunction) {
    // The view argument is ignored, so this factory also works with the null passed for the button
    // cell.
    return view -> new FunctionListCell<>(titleFunction);
  }

  public static <T> Callback<ListView<SelectableValue<T>>, ListCell<SelectableValue<T>>> itemCellFactory(
      final Function<SelectableValue<T>, String> titleFunction,
      final Function<SelectableValue<T>, String> detailFunction,
      final SelectionStyle selectionStyle) {
    return param -> new CheckableListCell<>(titleFunction, detailFunction, param, selectionStyle);
  }

  public static CheckBox checkBox(
      final String title, final boolean selected, final Consumer<Boolean> onChange) {
    // A null name makes the log line fall back to the title.
    return namedCheckBox(title, null, selected, onChange);
  }

  public static CheckBox namedCheckBox(
      final String title, final String name, final boolean selected,
      final Consumer<Boolean> onChange) {
    final CheckBox checkBox = new CheckBox(title);
    checkBox.setSelected(selected);
    // onAction fires on user toggles, not on the setSelected call above, so the initial state is
    // neither logged nor reported to onChange.
    checkBox.setOnAction(e -> {
      // For example, title "Wrap" with no name, toggled on, logs "Wrap:true" and then passes true
      // to onChange.
      Logger2.log((name == null ? title : name) + ":" + checkBox.isSelected());
      onChange.accept(checkBox.isSelected());
    });
    // The id always comes from the title, even when a separate name is given for logging.
    checkBox.setId(CssIds.forText(title));
    return checkBox;
  }

  public static GridPane gridPane(final ColumnConstraints... columnConstraints) {
    final GridPane gridPane = new GridPane();
    gridPane.setVgap(10);
    gridPane.setHgap(10);
    // Constraints apply to columns in argument order, and with no arguments the columns keep their
    // defaults.
    gridPane.getColumnConstraints().addAll(columnConstraints);
    return gridPane;
  }

  public static ColumnConstraints rightAlignedColumn() {
    final ColumnConstraints columnConstraints = new ColumnConstraints();
    columnConstraints.setHalignment(HPos.RIGHT);
    return columnConstraints;
  }

  public static ColumnConstraints leftAlignedColumn() {
    final ColumnConstraints columnConstraints = new ColumnConstraints();
    columnConstraints.setHalignment(HPos.LEFT);
    return columnConstraints;
  }

  public static ColumnConstraints growingColumn() {
    final ColumnConstraints columnConstraints = new ColumnConstraints();
    // Fill plus ALWAYS grow makes this column take any remaining width.
    columnConstraints.setFillWidth(true);
    columnConstraints.setHgrow(Priority.ALWAYS);
    return columnConstraints;
  }

  public static GridPane gridWithSpacing(final double spacing) {
    final GridPane gridPane = new GridPane();
    gridPane.setHgap(10);
    gridPane.setVgap(10);
    return gridPane;
  }

  /**
   * Creates a DatePicker that parses the typed text on focus changes and rejects unreasonable
   * dates.
   *
   * @param defaultValue the defaultvalue or null if no value is set
   */
  public static DatePicker datePicker(final LocalDate defaultValue) {
    final DatePicker datePicker = new DatePicker(defaultValue);
    // The default converter is captured before it is replaced, so the focus listener parses editor
    // text with it rather than with DatePickerConverter.
    final StringConverter<LocalDate> converter = datePicker.getConverter();
    datePicker.setConverter(new DatePickerConverter(datePicker));

    // Runs on both focus gain and loss. Text that parses to null or throws DateTimeException
    // leaves the value unchanged, and setValue is deferred with runLater until the current focus
    // event finishes.
    datePicker.getEditor().focusedProperty().addListener((observable, oldValue, newValue) -> {
      try {
        LocalDate date = converter.fromString(datePicker.getEditor().getText());
        if (date != null) {
          Platform.runLater(() -> datePicker.setValue(date));
        }
      } catch (DateTimeException e) {
      }
    });

    // An unreasonable new date reverts to the old value if that one was reasonable, otherwise to
    // null. The nested setValue fires this listener again with null or a reasonable date, which
    // passes the check, so it does not loop.
    datePicker.valueProperty().addListener((observable, oldValue, newValue) -> {
      if (newValue != null && !DateTimeUtils.isReasonableDate(newValue)) {
        if (oldValue == null || !DateTimeUtils.isReasonableDate(oldValue)) {
          datePicker.setValue(null);
        } else {
          datePicker.setValue(oldValue);
        }
      }
    });

    return datePicker;
  }

  /**
   * Creates a Tooltip with the given parameters
   */
  public static Tooltip createTooltip(final String text, final double maxWidth) {
    final Tooltip tooltip = new Tooltip(text);
    // The tooltip appears after 200 ms, stays while the pointer remains, and wraps at maxWidth.
    tooltip.setShowDelay(Duration.millis(200));
    tooltip.setShowDuration(Duration.INDEFINITE);
    tooltip.setWrapText(true);
    tooltip.setMaxWidth(maxWidth);
    return tooltip;
  }

  /**
   * Creates a radio button styled as a toggle button.
   */
  public static RadioButton radioButton(final String title) {
    RadioButton radioButton = new RadioButton(title);
    // Swapping the style class changes only the look, so the control still behaves as a radio
    // button in a toggle group.
    radioButton.getStyleClass().remove("radio-button");
    radioButton.getStyleClass().add("toggle-button");
    return radioButton;
  }
}
