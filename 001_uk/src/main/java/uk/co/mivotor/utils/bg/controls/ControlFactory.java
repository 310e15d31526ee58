/*
 * Builds ready-configured JavaFX controls and layouts through static methods: icon buttons, combo
 * boxes whose cells come from a caller's callback, check boxes that log and report their state,
 * grid panes and column constraints, a date picker that refuses implausible dates, tooltips, a
 * radio button styled as a toggle, and a tooltip-like region whose <link> markup becomes clickable
 * text. Each call creates new nodes, wires their listeners and hands them back. The only state
 * shared across calls is the logger and the compiled link pattern.
 */
package uk.co.mivotor.utils.bg.controls;

import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import static uk.co.mivotor.utils.icons.IconFonts.iconOf;
import static uk.co.mivotor.utils.utils.DateTimeUtils.isPlausibleDate;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.util.Callback;
import javafx.util.Duration;
import javafx.util.StringConverter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.ui.components.ComponentFactory;
import uk.co.mivotor.utils.ui.components.ComponentFactory.DatePickerConverter;
import uk.co.mivotor.utils.ui.components.Selectable;
import uk.co.mivotor.utils.ui.components.TwoLineCheckboxListCell;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.bg.fx.controls.AppStyles;

public final class ControlFactory
{
    /**
     * Used only by the check box action handler.
     */
    private static final Logger LOGGER = LogManager.getLogger(ControlFactory.class);
    /**
     * Case-insensitive and reluctant, so each <link>…</link> pair matches on its own and group 1
     * holds only the inner text. For example, "a <link>b</link> c <LINK>d</LINK>" yields two
     * matches, "b" and "d".
     */
    private static final Pattern LINK_PATTERN = Pattern.compile("(?i)<link>(.*?)</link>");

    private ControlFactory()
    {
        // no instances
    }

    public static Button iconButton(FontAwesome.Glyph iconFontname, String tooltip, EventHandler<ActionEvent> handler)
    {
        Button button = new ButtonBuilder().graphic(iconFontname).eventHandler(handler).build();
        button.setStyle("-fx-padding: 2 5 3 5");
        // Uses the two-argument overload, so the tooltip appears after 200 ms, stays up and wraps
        // at 400 px.
        button.setTooltip(tooltip(tooltip, 400));
        return button;
    }

    /**
     * The callback serves twice: as the cell factory for the popup list, and, called with a null
     * ListView, to build the button cell so the closed combo shows the same text. It must
     * therefore accept a null argument, which the factories from cellFactory do.
     */
    public static <T> ComboBox<T> comboBox(List<T> list, Callback<ListView<T>, ListCell<T>> callback)
    {
        ComboBox<T> comboCrawlRate = new ComboBox<>();

        comboCrawlRate.getItems().addAll(list);
        comboCrawlRate.setCellFactory(callback);

        comboCrawlRate.setButtonCell(callback.call(null));

        // select the first one initially
        comboCrawlRate.getSelectionModel().selectFirst();
        return comboCrawlRate;
    }

    /**
     * The converter turns typed text into a T and a value back into text. No item is preselected,
     * so the prompt text shows until a value is chosen or typed.
     */
    public static <T> ComboBox<T> editableComboBox(
            List<T> list,
            String initialText,
            Callback<ListView<T>, ListCell<T>> callback,
            StringConverter<T> converter)
    {
        ComboBox<T> comboBox = new ComboBox<>();

        comboBox.getItems().addAll(list);

        comboBox.setEditable(true);
        comboBox.setConverter(converter);
        comboBox.setCellFactory(callback);

        comboBox.setPromptText(initialText);

        // Commit the text we just typed in when focus is lost
        comboBox.getEditor().focusedProperty().addListener((observableValue, oldValue, newValue) -> {
            // Only focus loss (newValue false) commits; gaining focus does nothing.
            if (!newValue) {
                comboBox.getEditor().commitValue();
            }
        });

        return comboBox;
    }

    public static <T> Callback<ListView<T>, ListCell<T>> cellFactory(Function<T, String> function)
    {
        // The ListView argument is ignored, so calling this with null, as comboBox does, is fine.
        // Every call makes a new cell that shares the same function.
        return tListView -> new ItemTextCell<>(function);
    }

    public static <T> Callback<ListView<Selectable<T>>, ListCell<Selectable<T>>> pairCellFactory(
            Function<Selectable<T>, String> leftFunc,
            Function<Selectable<T>, String> rightFunc,
            CellSelectionMode cellSelectionMode)
    {
        // The mode is mapped by constant name, so CellSelectionMode and ClickBehaviour must have
        // matching names; Enum.valueOf throws IllegalArgumentException otherwise.
        return ComponentFactory.checkboxCell(leftFunc, rightFunc, TwoLineCheckboxListCell.ClickBehaviour.valueOf(cellSelectionMode.name()));
    }

    public static CheckBox checkBox(
            String label,
            boolean defaultValue,
            Consumer<Boolean> consumer)
    {
        // A null logLabel makes the log line use the visible label.
        return checkBox(label, null, defaultValue, consumer);
    }

    public static CheckBox checkBox(
            String label,
            String logLabel,
            boolean defaultValue,
            Consumer<Boolean> consumer)
    {
        final CheckBox toReturn = new CheckBox(label);
        // setSelected does not fire onAction, so the consumer is not called for the default value,
        // only for user toggles.
        toReturn.setSelected(defaultValue);
        // The handler reads isSelected after the toggle, so both the log and the consumer receive
        // the new state.
        toReturn.setOnAction(actionEvent -> {
            LOGGER.info("Checkbox '{}' = {}", logLabel == null ? label : logLabel, toReturn.isSelected());
            consumer.accept(toReturn.isSelected());
        });
        // The id comes from the visible label, not logLabel, so two check boxes with the same
        // label get the same id.
        toReturn.setId(JavaFxIds.fromUserFacingString(label));
        return toReturn;
    }

    public static GridPane gridPane(ColumnConstraints... columnConstraints)
    {
        final GridPane grid = new GridPane();
        grid.setVgap(10);
        grid.setHgap(10);
        // Constraints apply in the order given: the first one goes to column 0.
        grid.getColumnConstraints().addAll(columnConstraints);
        return grid;
    }

    public static ColumnConstraints rightAlignedColumn()
    {
        final ColumnConstraints constraints = new ColumnConstraints();
        constraints.setHalignment(HPos.RIGHT);
        return constraints;
    }

    public static ColumnConstraints leftAlignedColumn()
    {
        final ColumnConstraints constraints = new ColumnConstraints();
        constraints.setHalignment(HPos.LEFT);
        return constraints;
    }

    public static ColumnConstraints growingColumn()
    {
        // Fills and takes any spare horizontal width, unlike the two alignment-only constraints
        // above.
        final ColumnConstraints constraints = new ColumnConstraints();
        constraints.setFillWidth(true);
        constraints.setHgrow(Priority.ALWAYS);
        return constraints;
    }

    /**
     * Unlike gridPane, sets no column constraints and uses the caller's gap in both directions.
     */
    public static GridPane spacedGridPane(double gap)
    {
        final GridPane grid = new GridPane();
        grid.setHgap(gap);
        grid.setVgap(gap);

        return grid;
    }

    public static DatePicker datePicker(LocalDate defaultEntry)
    {
        final DatePicker toReturn = new DatePicker(defaultEntry);
        // Keeps the DatePicker's default converter before replacing it, so the focus listener
        // parses typed text with the default converter, not with DatePickerConverter.
        final StringConverter<LocalDate> converter = toReturn.getConverter();
        toReturn.setConverter(new DatePickerConverter(toReturn));

        // Commit the typed date when focus changes
        toReturn.getEditor().focusedProperty().addListener((observableValue, oldValue, newValue) -> {
            // Runs on both focus gain and focus loss. Text that does not parse throws
            // DateTimeException and is ignored, leaving the value as it was; a null result also
            // changes nothing.
            try {
                LocalDate date = converter.fromString(toReturn.getEditor().getText());
                if (date != null) {
                    // The value is set later on the FX thread, after the focus change has been
                    // handled.
                    Platform.runLater(() -> toReturn.setValue(date));
                }
            } catch (DateTimeException e) {
                return;
            }
        });

        // Do not allow implausible dates
        toReturn.valueProperty().addListener((observableValue, lastChoice, newChoice) -> {
            // Null and plausible values pass unchanged.
            if (newChoice == null || isPlausibleDate(newChoice)) {
                return;
            }
            // If last was OK, put it back
            if (lastChoice != null && isPlausibleDate(lastChoice)) {
                toReturn.setValue(lastChoice);
            } else {
                // If last was invalid, just clear it
                toReturn.setValue(null);
            }
        });

        return toReturn;
    }

    public static Tooltip tooltip(String text)
    {
        return tooltip(text, 400.0);
    }

    /**
     * Unlike tooltip, shows at once (zero delay), stays up, and carries the error style class and
     * an exclamation icon.
     */
    public static Tooltip errorTooltip(String text)
    {
        final Tooltip tooltip = new Tooltip(text);
        tooltip.getStyleClass().add("error-tooltip");
        tooltip.setGraphic(iconOf(Icon.EXCLAMATION_CIRCLE));
        tooltip.setShowDelay(Duration.ZERO);
        tooltip.setShowDuration(Duration.INDEFINITE);
        tooltip.setWrapText(true);
        tooltip.setMaxWidth(400.0);
        return tooltip;
    }

    /**
     * Splits text around each link match into Text nodes inside a TextFlow; every link runs the
     * same action. Example: "a <link>b</link> c" gives "a ", a clickable "b" and " c". Text
     * without links becomes one plain Text, and empty text gives no children. The flow is placed
     * beside an exclamation icon and styled as an error tooltip.
     */
    public static Region clickableText(String text, Runnable action)
    {
        TextFlow textFlow = new TextFlow();
        Matcher matcher = LINK_PATTERN.matcher(text);

        int startIndex = 0;
        while (matcher.find()) {
            // Add normal text before the match
            if (matcher.start() > startIndex) {
                String normalText = text.substring(startIndex, matcher.start());
                Text modifiableText = new Text(normalText);
                modifiableText.getStyleClass().add("sf-text-flow");
                textFlow.getChildren().add(modifiableText);
            }

            // Add clickable text
            String clickableText = matcher.group(1);
            Text modifiableText = new Text(clickableText);
            // Id of the clickable text
            modifiableText.setId("custom_tooltip_action");
            // Text flow styling plus link styling
            modifiableText.getStyleClass().add("sf-text-flow");
            modifiableText.getStyleClass().add("tooltip-link");

            // Add click event
            modifiableText.setOnMouseClicked(event -> action.run());

            textFlow.getChildren().add(modifiableText);

            // Plain text resumes after the closing tag.
            startIndex = matcher.end();
        }

        // Add remaining normal text
        if (startIndex < text.length()) {
            String normalText = text.substring(startIndex);
            Text modifiableText = new Text(normalText);
            // Text flow styling
            modifiableText.getStyleClass().add("sf-text-flow");
            textFlow.getChildren().add(modifiableText);
        }

        // We don't want it to wrap until at this width.
        textFlow.setId("custom_tooltip_static_first_text");
        // The flow is capped at 400 px, the same width as the tooltips.
        textFlow.setMaxWidth(400.0);

        Label icon = new Label();
        icon.setGraphic(iconOf(Icon.EXCLAMATION_CIRCLE));

        VBox iconBox = new VBox();
        iconBox.setAlignment(Pos.CENTER);
        iconBox.getChildren().add(icon);

        BorderPane borderPane = new BorderPane();
        borderPane.setLeft(iconBox);
        // Leaves a 5 px gap between the icon and the text.
        BorderPane.setMargin(iconBox, new Insets(0, 5, 0, 0));
        borderPane.setCenter(textFlow);

        // Tooltip styling plus the current theme style
        borderPane.getStyleClass().setAll("tooltip", "error-tooltip");
        borderPane.setStyle(AppStyles.currentTheme());

        return borderPane;
    }

    public static Tooltip tooltip(String text, double maxWidth)
    {
        final Tooltip tooltip = new Tooltip(text);
        // The 200 ms delay applies to every tooltip made here except errorTooltip.
        tooltip.setShowDelay(Duration.millis(200.));
        tooltip.setShowDuration(Duration.INDEFINITE);
        tooltip.setWrapText(true);
        tooltip.setMaxWidth(maxWidth);
        return tooltip;
    }

    // Note that this is a radio button
    public static RadioButton toggleButton(String title)
    {
        final RadioButton toReturn = new RadioButton(title);
        // Swapping the style class makes it look like a toggle button while it keeps radio
        // behaviour: firing an already selected radio button does not deselect it.
        toReturn.getStyleClass().remove("radio-button");
        toReturn.getStyleClass().add("toggle-button");
        return toReturn;
    }
}
