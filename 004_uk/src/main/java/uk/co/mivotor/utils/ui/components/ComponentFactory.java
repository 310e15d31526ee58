package uk.co.mivotor.utils.ui.components;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeView;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.util.Callback;
import javafx.util.Duration;
import javafx.util.StringConverter;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.bg.controls.ItemTextCell;
import uk.co.mivotor.utils.bg.controls.TwoLineListCell;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.Icon;

/**
 * Static factory methods for commonly-used components so they can be used in a consistent, shared
 * way.
 *
 */
public final class ComponentFactory {

  /**
   * Private constructor to prevent initialisation of static class
   */
  private ComponentFactory() {
  }

  /**
   * Create a toolbar button that sets the tooltip
   *
   * @param glyph        glyph icon to use as the image
   * @param tooltipText  text shown when hovering over the button
   * @param eventHandler event handler
   * @return toolbar button
   */
  public static Button createToolbarButton(FontAwesome.Glyph glyph, String tooltipText, EventHandler<ActionEvent> eventHandler) {
    // Icon only, no text, so the tooltip is the only label the user sees.
    Button button = new ButtonBuilder()
        .graphic(glyph)
        .eventHandler(eventHandler)
        .build();

    // An inline style outranks stylesheet padding, giving toolbar buttons a tighter padding than
    // normal buttons.
    button.setStyle("-fx-padding: 2 5 3 5");
    button.setTooltip(new Tooltip(tooltipText));

    return button;
  }


  /**
   * Create a combo box
   *
   * @param items   items to put in the combo box
   * @param factory cell factory for the lists in the combo box
   * @param <T>     data type
   * @return a combo box with the provided data
   */
  public static <T> ComboBox<T> createComboBox(List<T> items, Callback<ListView<T>, ListCell<T>> factory) {
    return createComboBox(items, factory, null);
  }

  /**
   * Create a combo box
   *
   * @param items   items to put in the combo box
   * @param factory cell factory to display data in the lists
   * @param action  action to execute when a combo item is selected
   * @param <T>     data type
   * @return a combo box with the provided data
   */
  public static <T> ComboBox<T> createComboBox(List<T> items, Callback<ListView<T>, ListCell<T>> factory, Consumer<T> action) {
    ComboBox<T> combo = new ComboBox<>();

    combo.getItems().addAll(items);
    combo.setCellFactory(factory);
    // The button cell is built by calling the factory with a null ListView, so the factory must
    // not use its argument.
    combo.setButtonCell(factory.call(null));

    if (action != null) {
      // The listener is attached before selectFirst, so the action runs once straight away for the
      // first item; it does not run when the list is empty.
      combo.valueProperty().addListener((obs, ov, nv) -> action.accept(nv));
    }

    combo.getSelectionModel().selectFirst();

    return combo;
  }

  /**
   * Create an editable combo box
   *
   * @param items      combo box items
   * @param prompt     prompt text
   * @param factory    cell factory to use to render the cell
   * @param stringConv string converter to use
   * @param <T>        combo box type
   * @return the combo box
   */
  public static <T> ComboBox<T> createEditableComboBox(List<T> items, String prompt, Callback<ListView<T>, ListCell<T>> factory, StringConverter<T> stringConv) {
    ComboBox<T> combo = new ComboBox<>();

    combo.getItems().addAll(items);
    combo.setEditable(true);
    combo.setConverter(stringConv);
    combo.setCellFactory(factory);
    combo.setPromptText(prompt);

    // Commit the value whenever the editor loses focus
    combo.getEditor().focusedProperty().addListener((obs, ov, nv) -> {
      // Without this commit, text typed and then left by tabbing away never becomes the combo
      // value.
      if (!nv) {
        combo.getEditor().commitValue();
      }
    });

    return combo;
  }

  /**
   * @param converter Function to determine the cell's text
   * @param <T>       data type
   * @return cell factory for displaying the text for a cell
   */
  public static <T> Callback<ListView<T>, ListCell<T>> oneLineListCell(Function<T, String> converter) {
    return p -> new ItemTextCell<>(converter);
  }

  /**
   * @param converter Function to determine the cell's text
   * @param <T>       data type
   * @return cell factory for displaying the text for a cell
   */
  public static <T> Callback<TreeView<T>, TreeCell<T>> oneLineTreeCell(Function<T, String> converter) {
    return p -> new TreeCell<T>() {
      @Override
      protected void updateItem(T data, boolean empty) {
        super.updateItem(data, empty);
        // Empty or reused cells get an empty string so text from an earlier item does not linger.
        setText(data != null ? converter.apply(data) : "");
      }
    };
  }

  /**
   * @param primaryDataConverter   function to determine the primary line of text for a cell
   * @param secondaryDataConverter function to determine an optional secondary line of text for a cell
   * @param <T>                    data type
   * @return cell factory for displaying two lines of data per cell
   */
  public static <T> Callback<ListView<T>, ListCell<T>> twoLineListCell(Function<T, String> primaryDataConverter,
                                                                       Function<T, String> secondaryDataConverter) {
    return p -> new TwoLineListCell<>(primaryDataConverter, secondaryDataConverter, p);
  }

  /**
   * @param primaryDataConverter   function to determine the primary line of text for a cell
   * @param secondaryDataConverter function to determine an optional secondary line of text for a cell
   * @param behaviour              click behaviour to use: select all, select single, etc
   * @param <T>                    data type
   * @return cell factory for displaying two lines of data per cell
   */
  public static <T> Callback<ListView<Selectable<T>>, ListCell<Selectable<T>>> checkboxCell(Function<Selectable<T>, String> primaryDataConverter,
                                                                                            Function<Selectable<T>, String> secondaryDataConverter,
                                                                                            TwoLineCheckboxListCell.ClickBehaviour behaviour) {
    return p -> new TwoLineCheckboxListCell<>(primaryDataConverter, secondaryDataConverter, p, behaviour);
  }

  /**
   * Create a CheckBox with a specified initial state and action event handler.
   * When clicked, the click is logged and the Consumer is given the new selection state.
   *
   * @param label           the CheckBox text
   * @param defaultState    {@code true} if the CheckBox should be selected by default,
   *                        {@code false} otherwise
   * @param stateChangeHook behaviour to do when the checkbox is clicked
   * @return new CheckBox from the given configuration
   */
  public static CheckBox createCheckbox(String label, boolean defaultState, Consumer<Boolean> stateChangeHook) {
    CheckBox cb = new CheckBox(label);
    cb.setSelected(defaultState);

    cb.setOnAction(e -> {
      // The log entry joins the label and new state, for example "Show:true".
      UserEventLogger.logUserClick(label + ":" + cb.isSelected());
      // Runs only on user action; the initial setSelected above does not trigger it.
      stateChangeHook.accept(cb.isSelected());
    });

    return cb;
  }

  /**
   * Create a grid pane with some basic styling properties
   *
   * @param constraints will be added to the grid pan column constraints
   * @return grid pane with configuration applied
   */
  public static GridPane createGridPane(ColumnConstraints... constraints) {
    GridPane grid = new GridPane();
    grid.setVgap(10);
    grid.setHgap(10);
    grid.getColumnConstraints().addAll(constraints);
    return grid;
  }

  /**
   * @return right align constraints
   * @see ComponentFactory#createGridPane(ColumnConstraints...)
   */
  public static ColumnConstraints rightAlignConstraints() {
    ColumnConstraints cc = new ColumnConstraints();
    cc.setHalignment(HPos.RIGHT);
    return cc;
  }

  /**
   * @return fillable width constraints
   * @see ComponentFactory#createGridPane(ColumnConstraints...)
   */
  public static ColumnConstraints fillWidthConstraints() {
    ColumnConstraints cc = new ColumnConstraints();
    cc.setFillWidth(true);
    cc.setHgrow(Priority.ALWAYS);
    return cc;
  }

  /**
   * Create a text field of a certain value and define an on change handler.
   *
   * @param initialText   text value
   * @param onChangeEvent the action to perform when the text field text changes
   * @return fully configured text field
   */
  public static TextField createTextField(String initialText, Consumer<String> onChangeEvent) {
    TextField tf = new TextField(initialText);
    tf.textProperty().addListener((ov, oldVal, newVal) -> onChangeEvent.accept(newVal));
    return tf;
  }

  /**
   * Create a grid pane with some basic styling properties
   *
   * @param spacing horizontal and vertical gap between elements
   * @return grid pane with configuration applied
   */
  public static GridPane createGridPane(double spacing) {
    GridPane grid = new GridPane();
    grid.setHgap(spacing);
    grid.setVgap(spacing);

    return grid;
  }

  /**
   * Create a label from a constant text string and Font Awesome 5 icon.
   *
   * @param text      the label string
   * @param faGlyph   FA glyph for the label icon
   * @return the fully-configured label
   */
  public static Label createLabel(String text, Icon faGlyph) {
    Label label = new Label(text);

    Node icon = IconFonts.iconOf(faGlyph);

    label.setGraphic(icon);

    return label;
  }

  /**
   * Create a date picker
   *
   * @param defaultDate default date in picker
   * @return date picker with given default date
   */
  public static DatePicker createDatePicker(LocalDate defaultDate) {
    DatePicker picker = new DatePicker(defaultDate);

    // The original converter is kept before it is replaced; parsing typed text with it gives null
    // for blank input instead of falling back to the picker value.
    StringConverter converter = picker.getConverter();
    picker.setConverter(new DatePickerConverter(picker));

    // Attempt to parse text in the date picker and set the value so that the underlying value of the
    // date picker can be kept updated as text is entered.
    picker.getEditor().textProperty().addListener((obj, oldText, newText) -> {
      try {
        LocalDate parsed = (LocalDate) converter.fromString(newText);
        // Blank text parses to null and is skipped, so clearing the editor leaves the last date in
        // place.
        if (parsed != null) {
          picker.setValue(parsed);
        }
      } catch (DateTimeException e) {
        // Incomplete or invalid text is ignored
      }
    });


    return picker;
  }

  public static Tooltip createTooltip(String text) {
    Tooltip tooltip = new Tooltip(text);
    // A short show delay with no auto-hide; width is capped at 400 so long text wraps.
    tooltip.setShowDelay(Duration.millis(200));
    tooltip.setShowDuration(Duration.INDEFINITE);
    tooltip.setWrapText(true);
    tooltip.setMaxWidth(400);
    return tooltip;
  }

  /**
   * A converter which delegates to the picker's original converter, but falls back to the picker's current value
   * when text cannot be converted to a date.
   */
  public static final class DatePickerConverter extends StringConverter<LocalDate> {
    private final DatePicker picker;
    private final StringConverter<LocalDate> baseConverter;

    public DatePickerConverter(DatePicker dp) {
      this.picker = dp;
      // Must be read before setConverter installs this object, or it would delegate to itself.
      this.baseConverter = dp.getConverter();
    }

    @Override
    public LocalDate fromString(String string) {
      LocalDate convertedDate = baseConverter.fromString(string);

      if (convertedDate == null) {
        // Use the existing value in the date picker if the new value is not valid
        convertedDate = this.picker.getValue();
      }

      return convertedDate;
    }

    @Override
    public String toString(LocalDate object) {
      return baseConverter.toString(object);
    }
  }
}
