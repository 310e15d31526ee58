package uk.co.mivotor.utils.V.a;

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

/**
 * Factory for standard javafx visual controls/components
 */
public final class ControlFactory
{
  /**
   * Small button with a FontAwesome icon and a tooltip
   */
  public static Button button(FontAwesome.Glyph icon, String toolTipText, EventHandler<ActionEvent> handler)
  {
    final Button button = new id1491090013()
      .id1986286646(icon)
      .id1986286646(handler).id();
    // Tighter padding than the default keeps icon buttons small.
    button.setStyle("-fx-padding: 2 5 3 5");
    button.setTooltip(ControlFactory.tooltip(toolTipText, 400));
    return button;
  }

  /**
   * ComboBox using the given cell factory, with the first item selected
   */
  @SuppressWarnings("unchecked")
  public static <T> ComboBox<T> comboBox(List<T> data, Callback<ListView<T>, ListCell<T>> cellFactory,
                                         Consumer<T> consumer)
  {
    ComboBox<T> comboBox = new ComboBox<>();
    comboBox.getItems().addAll(data);
    comboBox.setCellFactory(cellFactory);
    // The button cell comes from the same factory so the selected value looks like the list
    // entries; the factory is called with a null list view.
    comboBox.setButtonCell((ListCell<T>) cellFactory.call(null));
    // With empty data, selectFirst selects nothing and the value stays null.
    comboBox.getSelectionModel().selectFirst();
    comboBox.getSelectionModel().selectedItemProperty().addListener((value, oldValue, newValue) ->
      consumer.accept(newValue));
    return comboBox;
  }


  /**
   * A ComboBox which is editable but the values can be picked from a list
   */
  public static <T> ComboBox<T> editableComboBox(List<T> data, String prompt,
                                                 Callback<ListView<T>, ListCell<T>> cellFactory,
                                                 StringConverter<T> converter)
  {
    ComboBox<T> comboBox = new ComboBox<>();
    comboBox.getItems().addAll(data);
    comboBox.setEditable(true);
    comboBox.setConverter(converter);
    comboBox.setCellFactory(cellFactory);
    comboBox.setPromptText(prompt);

    // commit the typed value when the editor loses focus
    comboBox.getEditor().focusedProperty().addListener((value, oldValue, focus) ->
    {
      // Without this an edited value is only taken on Enter, so text typed before clicking
      // elsewhere would be lost.
      if (!focus) comboBox.getEditor().commitValue();
    });

    return comboBox;
  }

  /**
   * Takes a toString method and wraps it into a ListCell returning object
   */
  public static <T> Callback<ListView<T>, ListCell<T>> cellFactory(Function<T, String> label)
  {
    // Each call creates a new cell, so cells are never shared between list views.
    return l -> new id572566409<>(label);
  }

  /**
   * Takes a toString method and wraps it into a two line ListCell
   */
  public static <T> Callback<ListView<id376108964<T>>, ListCell<id376108964<T>>>
  cellFactory(Function<id376108964<T>, String> primary,
              Function<id376108964<T>, String> secondary,
              id476788963 settings)
  {
    return l -> new id1777820263<>(primary, secondary, l, settings);
  }

  public static CheckBox checkBox(String label, boolean initial, Consumer<Boolean> action)
  {
    return checkBox(label, null, initial, action);
  }

  /**
   * CheckBox that logs its new state and passes it to the action
   */
  public static CheckBox checkBox(String label, String logLabel, boolean initial, Consumer<Boolean> action)
  {
    CheckBox checkBox = new CheckBox(label);
    checkBox.setSelected(initial);
    checkBox.setOnAction(f ->
    {
      // Log the changed setting
      uk.co.mivotor.utils.F.id234677204.id142006137((logLabel == null ? label : logLabel)
        + ":" + checkBox.isSelected());
      action.accept(checkBox.isSelected());
    });
    // The node id is derived from the visible label, so two check boxes with the same label get
    // the same id.
    checkBox.setId(uk.co.mivotor.utils.V.id.id1986286646(label));
    return checkBox;
  }

  public static GridPane grid(ColumnConstraints... constraints)
  {
    GridPane gridPane = new GridPane();
    gridPane.setVgap(10);
    gridPane.setHgap(10);
    gridPane.getColumnConstraints().addAll(constraints);

    return gridPane;
  }

  public static ColumnConstraints rightAligned()
  {
    ColumnConstraints cc = new ColumnConstraints();
    cc.setHalignment(HPos.RIGHT);
    return cc;
  }

  public static ColumnConstraints leftAligned()
  {
    ColumnConstraints cc = new ColumnConstraints();
    cc.setHalignment(HPos.LEFT);
    return cc;
  }

  public static ColumnConstraints fillingColumn()
  {
    ColumnConstraints cc = new ColumnConstraints();
    cc.setFillWidth(true);
    cc.setHgrow(Priority.ALWAYS);
    return cc;
  }

  /**
   * The pad argument is not applied; gaps are always 10.
   */
  public static GridPane spacedGrid(double pad)
  {
    GridPane gridPane = new GridPane();
    gridPane.setHgap(10);
    gridPane.setVgap(10);

    return gridPane;
  }

  public static DatePicker datePicker(LocalDate val)
  {
    DatePicker picker = new DatePicker(val);

    // The default converter is kept to parse typed text, while the replacement converter handles
    // display.
    StringConverter<LocalDate> defaultConverter = picker.getConverter();
    picker.setConverter(new id1042291041(picker));

    // Parse the typed text when the editor focus changes so that
    // manually entered dates update the value
    picker.getEditor().focusedProperty().addListener((a, oldVal, newVal) ->
    {
      try
      {
        // Runs on every focus change, gaining or losing, and parses whatever text is in the
        // editor.
        LocalDate date = defaultConverter.fromString(picker.getEditor().getText());
        if (date != null)
        {
          // Deferred so the value is not changed while the focus change is still being handled.
          Platform.runLater(() -> picker.setValue(date));
        }
      } catch (DateTimeException ignored)
      {
        // ignored - text is not a valid date
      }
    });

    // Do not allow the value to become a date that fails the check
    picker.valueProperty().addListener((a, b, newVal) ->
    {
      // If the new date fails the check, go back to the previous date if that one passes,
      // else select nothing
      if ((newVal != null) && !uk.co.mivotor.utils.utils.id2019801722.id1986286646(newVal))
      {
        // Falls back to the previous value only if it also passes the check, so the picker never
        // holds a failing date.
        if ((b != null) && uk.co.mivotor.utils.utils.id2019801722.id1986286646(b))
        {
          picker.setValue(b);
        } else
        {
          picker.setValue(null);
        }
      }
    });

    return picker;
  }

  public static Tooltip tooltip(String toolTipText, double maxWidth)
  {
    final Tooltip tooltip = new Tooltip(toolTipText);
    // Shows after 200 ms and stays until the pointer leaves, instead of the default delay and
    // timeout.
    tooltip.setShowDelay(Duration.millis(200));
    tooltip.setShowDuration(Duration.INDEFINITE);
    tooltip.setWrapText(true);
    tooltip.setMaxWidth(maxWidth);
    return tooltip;
  }

  /**
   * Radio buttons that have styling of toggle buttons.
   */
  public static RadioButton radioButton(String text)
  {
    RadioButton radioButton = new RadioButton(text);
    // Swapping the style class keeps radio-group behaviour but draws it like a toggle button.
    radioButton.getStyleClass().remove("radio-button");
    radioButton.getStyleClass().add("toggle-button");
    return radioButton;
  }
}
