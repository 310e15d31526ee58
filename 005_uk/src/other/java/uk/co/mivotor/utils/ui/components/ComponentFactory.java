/*
 * Static helpers that build ready-configured JavaFX controls: toolbar buttons, combo boxes, check
 * boxes, text fields, grid panes and their column constraints, tooltips, radio buttons and date
 * pickers. Each method creates a new control, applies fixed styling or gaps, and attaches any
 * listener the caller passes in, so callers get back a finished node. The shorter overloads fill
 * in defaults (no listener, no log name, a 400-pixel tooltip width) and delegate to the fuller
 * ones. For date pickers, a focus listener works together with the nested DatePickerConverter, and
 * both parse through the picker's original converter.
 */
package uk.co.mivotor.utils.ui.components;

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
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.util.Callback;
import javafx.util.Duration;
import javafx.util.StringConverter;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.logging.UserEventLogger;

/** Factory for creating UI components. */
@SuppressWarnings("checkstyle:methodcount")
public final class ComponentFactory
{
  private ComponentFactory()
  {
  }

  public static Button createToolbarButton(FontAwesome.Glyph pGlyph, String pText, EventHandler<ActionEvent> pEventHandler)
  {
    // pText goes only to the tooltip set below, not to the builder.
    Button button = new ButtonBuilder().graphic(pGlyph).eventHandler(pEventHandler).build();
    // CSS padding order is top, right, bottom, left: 2, 5, 3, 5 pixels.
    button.setStyle("-fx-padding: 2 5 3 5");
    button.setTooltip(createTooltip(pText));
    return button;
  }

  public static <T> ComboBox<T> createComboBox(List<T> pListItems, Callback<ListView<T>, ListCell<T>> pListCellFactory)
  {
    // Delegates with a null listener, so no value-change callback is attached.
    return createComboBox(pListItems, pListCellFactory, null);
  }

  public static <T> ComboBox<T> createComboBox(List<T> pListItems, Callback<ListView<T>, ListCell<T>> pListCellFactory, Consumer<T> pListener)
  {
    ComboBox<T> comboBox = new ComboBox<>();
    comboBox.getItems().addAll(pListItems);
    comboBox.setCellFactory(pListCellFactory);
    // When closed, the combo box shows its value in a separate button cell. Building that cell
    // from the same factory makes the chosen value render like the list rows. The factory is
    // called here with a null ListView, so it must not rely on that argument.
    comboBox.setButtonCell(pListCellFactory.call(null));
    if (pListener != null)
    {
      // Only the new value is passed on, and it is null when the selection is cleared.
      comboBox.valueProperty().addListener((pObservable, pOldValue, pNewValue) -> pListener.accept(pNewValue));
    }
    // Because this runs after the listener is attached, a non-empty list calls the listener once
    // right away with the first item. An empty list selects nothing, and the listener is not
    // called.
    comboBox.getSelectionModel().selectFirst();

    return comboBox;
  }

  public static <T> ComboBox<T> createEditableComboBox(List<T> pListItems, String pPromptText,
      Callback<ListView<T>, ListCell<T>> pListCellFactory, StringConverter<T> pStringConverter)
  {
    ComboBox<T> comboBox = new ComboBox<>();
    comboBox.getItems().addAll(pListItems);
    comboBox.setEditable(true);
    comboBox.setConverter(pStringConverter);
    comboBox.setCellFactory(pListCellFactory);
    comboBox.setPromptText(pPromptText);
    // Committing when the editor loses focus turns typed text into the value through
    // pStringConverter when the user tabs or clicks away, not only when they press Enter.
    comboBox.getEditor().focusedProperty().addListener((pObservable, pOldValue, pNewValue) ->
    {
      if (!pNewValue)
      {
        comboBox.commitValue();
      }
    });
    return comboBox;
  }

  /**
   * Creates a {@link ListCell ListCell} factory, where list items
   * extract the text to be displayed from those items based
   * on the given function.
   * <p>
   * Available to be used as value of {@code setCellFactory(...)}.
   *
   * @param pTextGetter Function that extracts the text to be displayed from a list item
   * @param <T>         The type of list items
   */
  public static <T> Callback<ListView<T>, ListCell<T>> oneLineListCell(Function<T, String> pTextGetter)
  {
    // The ListView argument is ignored, and each call returns a new cell.
    return view -> new OneLineListCell<>(pTextGetter);
  }

  public static <T> Callback<ListView<Selectable<T>>, ListCell<Selectable<T>>> checkboxCell(
      Function<Selectable<T>, String> pFirstLineText,
      Function<Selectable<T>, String> pSecondLineText, TwoLineCheckboxListCell.ClickBehaviour pClickBehaviour)
  {
    // Unlike oneLineListCell, this factory passes the owning view into each cell, together with
    // the two text getters and the click behaviour.
    return view -> new TwoLineCheckboxListCell<>(pFirstLineText, pSecondLineText, view, pClickBehaviour);
  }

  public static CheckBox createCheckbox(String pText, boolean pInitialState, Consumer<Boolean> pListener)
  {
    // A null log name makes the visible text serve as the log label.
    return createCheckbox(pText, null, pInitialState, pListener);
  }

  public static CheckBox createCheckbox(String pText, String pLogName, boolean pInitialState, Consumer<Boolean> pListener)
  {
    CheckBox checkBox = new CheckBox(pText);
    // setSelected does not fire onAction, so the initial state is neither logged nor passed to
    // pListener.
    checkBox.setSelected(pInitialState);
    checkBox.setOnAction(event ->
    {
      // The state is read after the click has toggled it. For example, ticking a box labelled Show
      // all logs "Show all:true".
      UserEventLogger.logUserClick((pLogName == null ? pText : pLogName) + ":" + checkBox.isSelected());
      pListener.accept(checkBox.isSelected());
    });
    return checkBox;
  }

  public static GridPane createGridPane(ColumnConstraints... pColumnConstraints)
  {
    GridPane gridPane = new GridPane();
    gridPane.setVgap(10);
    gridPane.setHgap(10);
    // Constraints apply to columns in order, so the first argument governs column 0. With no
    // arguments, the columns keep their default behaviour.
    gridPane.getColumnConstraints().addAll(pColumnConstraints);
    return gridPane;
  }

  public static ColumnConstraints rightAlignConstraints()
  {
    ColumnConstraints retValue = new ColumnConstraints();
    retValue.setHalignment(HPos.RIGHT);
    return retValue;
  }

  public static ColumnConstraints leftAlignConstraints()
  {
    ColumnConstraints retValue = new ColumnConstraints();
    retValue.setHalignment(HPos.LEFT);
    return retValue;
  }

  public static ColumnConstraints fillWidthConstraints()
  {
    ColumnConstraints retValue = new ColumnConstraints();
    retValue.setFillWidth(true);
    // This column takes any spare width in the row.
    retValue.setHgrow(Priority.ALWAYS);
    return retValue;
  }

  public static TextField createTextField(String pInitialValue, Consumer<String> pListener)
  {
    TextField textField = new TextField(pInitialValue);
    // Fires on every edit and on programmatic text changes, but not for pInitialValue, because the
    // listener is added after construction.
    textField.textProperty().addListener((observable, oldValue, newValue) -> pListener.accept(newValue));
    return textField;
  }

  public static GridPane createGridPane(double pGapSize)
  {
    GridPane gridPane = new GridPane();
    gridPane.setHgap(pGapSize);
    gridPane.setVgap(pGapSize);
    return gridPane;
  }

  /**
   * Creates a DatePicker with an editor that updates the value when the
   * editor's focus changes (not just when the date picker closes).
   */
  public static DatePicker createDatePicker(LocalDate pInitialValue)
  {
    DatePicker datePicker = new DatePicker(pInitialValue);
    // Captured before the next statement replaces the converter. The focus listener therefore
    // parses with the picker's default converter, which throws DateTimeException on bad text
    // instead of going through DatePickerConverter.
    StringConverter<LocalDate> converter = datePicker.getConverter();
    datePicker.setConverter(new DatePickerConverter(datePicker));
    // Runs on both focus gain and focus loss, parsing the editor text each time. A parsed date is
    // pushed into the value; a null result, as the default converter gives for empty text, leaves
    // the value unchanged.
    datePicker.getEditor().focusedProperty().addListener((observable, oldValue, newValue) ->
    {
      try
      {
        LocalDate localDate = converter.fromString(datePicker.getEditor().getText());
        if (localDate != null)
        {
          //run later as still in editor focus handler
          Platform.runLater(() -> datePicker.setValue(localDate));
        }
      }
      catch (DateTimeException e)  // Prevents invalid string from
      {                            // changing current date.
      }
    });
    return datePicker;
  }

  public static Tooltip createTooltip(String pText)
  {
    // Default maximum width of 400 pixels.
    return createTooltip(pText, 400);
  }

  public static Tooltip createTooltip(String pText, double pMaxWidth)
  {
    Tooltip tooltip = new Tooltip(pText);
    // The tooltip appears after 200 ms and stays while the pointer remains over the node. Text
    // wraps so lines stay within pMaxWidth.
    tooltip.setShowDelay(Duration.millis(200));
    tooltip.setShowDuration(Duration.INDEFINITE);
    tooltip.setWrapText(true);
    tooltip.setMaxWidth(pMaxWidth);
    return tooltip;
  }

  public static RadioButton createRadioButton(String pText)
  {
    RadioButton radioButton = new RadioButton(pText);

    // Swap the default 'radio-button' style class for 'toggle-button'.
    radioButton.getStyleClass().remove("radio-button");
    // Only the look changes. The control still behaves as a RadioButton, so in a ToggleGroup
    // clicking an already selected one does not deselect it.
    radioButton.getStyleClass().add("toggle-button");
    return radioButton;
  }

  /**
   * A DatePicker-specific StringConverter that prevents invalid input
   * from changing the date picker's current value, not only in the date
   * picker's value field, but also in the text editor.
   */
  private static final class DatePickerConverter extends StringConverter<LocalDate>
  {
    private final DatePicker picker;

    private final StringConverter<LocalDate> converter;

    private DatePickerConverter(DatePicker pDatePicker)
    {
      picker = pDatePicker;
      // createDatePicker builds this wrapper before installing it, so this still reads the
      // picker's default converter and the wrapper delegates to that, not to itself.
      converter = picker.getConverter();
    }

    private LocalDate parseDate(String pString)
    {
      // Three outcomes. A parsed date is returned. A null parse, such as from empty text, returns
      // the picker's current value, so clearing the editor keeps the date. A DateTimeException
      // leaves value null, and null is returned.
      LocalDate value = null;
      try
      {
        value = converter.fromString(pString);
        if (value == null)
        {
          value = picker.getValue();
        }
      }
      catch (DateTimeException e)  // Prevents invalid string from changing current
      {                            // date picker value.
      }
      return value;
    }

    @Override
    public final LocalDate fromString(String pString)
    {
      return parseDate(pString);
    }

    @Override
    public final String toString(LocalDate pObject)
    {
      // Formatting is delegated unchanged to the wrapped converter.
      return converter.toString(pObject);
    }
  }
}
