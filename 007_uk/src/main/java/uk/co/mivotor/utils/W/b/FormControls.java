package uk.co.mivotor.utils.W.b;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Utility methods for creating controls within forms.
 */
public final class FormControls {

    private static final Logger LOGGER = LogManager.getLogger(FormControls.class);

    /**
     * Reluctant (.*?) so that two links on one line become two matches instead of one match
     * spanning from the first opening tag to the last closing tag. The (?i) flag accepts tags in
     * any case, such as <LINK>.
     */
    private static final Pattern LINK_PATTERN = Pattern.compile("(?i)<link>(.*?)</link>");

    private FormControls() {
    }

    /**
     * Create a cell factory over a given display function which transforms values to string text.
     *
     * @param display the display function
     * @param <T>     the type of value displayed
     * @return a callback deriving cell factories bearing the given display function
     */
    public static <T> Callback<ListView<T>, ListCell<T>> cellFactory(final Function<T, String> display) {
        // Each call of the callback builds a new cell. The same display function is shared by
        // every list view that uses this factory.
        return view -> new FunctionListCell<>(display);
    }

    /**
     * Sugar for <pre>{@code checkBox(name, null, selected, onCheck)}</pre>
     *
     * @param name     the displayed name (see {@link CheckBox#setText})
     * @param selected whether the check box is initially selected (see {@link CheckBox#setSelected})
     * @param onCheck  the action to run on selection (see {@link CheckBox#setOnAction})
     * @return a configured multi-selection capable {@link CheckBox}
     */
    public static CheckBox checkBox(final String name, final boolean selected, final Consumer<Boolean> onCheck) {
        return checkBox(name, null, selected, onCheck);
    }

    /**
     * Create a standard multi-selectable check box, for integration into forms via e.g. a grid pane.
     *
     * @param name     the displayed name (see {@link CheckBox#setText})
     * @param debug    the name to use in log messages (if differing from display name) (ID will use the display name)
     * @param selected whether the check box is initially selected (see {@link CheckBox#setSelected})
     * @param onCheck  the action to run on selection (see {@link CheckBox#setOnAction})
     * @return a configured multi-selection capable {@link CheckBox}
     */
    public static CheckBox checkBox(final String name, final String debug, final boolean selected, final Consumer<Boolean> onCheck) {
        // The id is taken from the display name even when a separate debug name is given, so two
        // check boxes with the same text get the same id.
        final CheckBox checkBox = new CheckBox(name);
        checkBox.setSelected(selected);
        // The current selection state is read when the action fires, so the consumer always
        // receives the box's state after the toggle.
        checkBox.setOnAction(event -> {
            LOGGER.info("Checkbox '{}' = {}", debug != null ? debug : name, checkBox.isSelected());
            onCheck.accept(checkBox.isSelected());
        });
        checkBox.setId(uk.co.mivotor.utils.W.ComponentIds.toIdentifier(name));
        return checkBox;
    }

    /**
     * Wrap a {@code GridPane} around the given column constraints. Sets its vertical/horizontal gaps to {@code 10}.
     * <p>
     * The column constraints constrain the nodes subsequently added to the grid.
     * <p>
     * Various sugar methods are provided to get common constraints, e.g. left/right aligned grids, growing columns, etc.
     *
     * @param constraints the constraints that predefine the columns of the grid
     * @return an initialised {@link GridPane}
     * @see GridPane
     * @see ColumnConstraints
     */
    public static GridPane columnGrid(final ColumnConstraints... constraints) {
        final GridPane grid = new GridPane();
        grid.setVgap(10);
        grid.setHgap(10);
        grid.getColumnConstraints().addAll(constraints);
        return grid;
    }

    public static ColumnConstraints rightAlignedColumn() {
        final ColumnConstraints constraints = new ColumnConstraints();
        constraints.setHalignment(HPos.RIGHT);
        return constraints;
    }

    public static ColumnConstraints leftAlignedColumn() {
        final ColumnConstraints constraints = new ColumnConstraints();
        constraints.setHalignment(HPos.LEFT);
        return constraints;
    }

    public static ColumnConstraints growingColumn() {
        final ColumnConstraints constraints = new ColumnConstraints();
        constraints.setFillWidth(true);
        constraints.setHgrow(Priority.ALWAYS);
        return constraints;
    }

    /**
     * Create a new {@code GridPane} with standard 10px vertical/horizontal spacing.
     *
     * @param padding not applied to the grid
     * @return a 10px-spaced grid pane
     */
    public static GridPane spacedGrid(final double padding) {
        GridPane grid = new GridPane();
        grid.setHgap(10);
        grid.setVgap(10);
        return grid;
    }

    /**
     * Create a {@link DatePicker} where the user cannot keep a date that fails
     * {@link uk.co.mivotor.utils.utils.DateTimeUtils#isPlausibleDate(LocalDate)}.
     * <p>
     * When such a date is selected, the picker reverts to the previous value if that one passes the check,
     * and is cleared otherwise. Text typed into the editor is parsed with the picker's original converter
     * and committed whenever the editor's focus changes.
     *
     * @param initial initial date
     * @return date picker limited to dates passing the check
     */
    public static DatePicker datePicker(final LocalDate initial) {
        final DatePicker datePicker = new DatePicker(initial);

        // The original converter is kept before it is replaced. The focus listener parses editor
        // text with this original, not with the replacement.
        final javafx.util.StringConverter<LocalDate> converter = datePicker.getConverter();
        datePicker.setConverter(new uk.co.mivotor.utils.ui.components.ComponentFactory.DatePickerConverter(datePicker));

        // commits typed text on focus change; unparseable text is ignored
        datePicker.getEditor().focusedProperty().addListener((obs, focusedOld, focusedNew) -> {
            try {
                // The text is parsed on both gaining and losing focus. Null parses and parse
                // failures leave the value unchanged.
                final LocalDate parsed = converter.fromString(datePicker.getEditor().getText());
                if (parsed != null) {
                    // Deferred to the next pulse so the value is not changed while the focus
                    // change is still being processed.
                    Platform.runLater(() -> datePicker.setValue(parsed));
                }
            } catch (DateTimeException ignored) {
            }
        });

        // A date that fails the check never stays selected. It reverts to the old date if that one
        // passes, otherwise the value is cleared. Null is always allowed and is not checked.
        datePicker.valueProperty().addListener((obs, valueOld, valueNew) -> {
            LocalDate oldDate = valueOld, newDate = valueNew;
            if (newDate != null && !uk.co.mivotor.utils.utils.DateTimeUtils.isPlausibleDate(newDate)) {
                if (oldDate != null && uk.co.mivotor.utils.utils.DateTimeUtils.isPlausibleDate(oldDate)) {
                    // Setting the value fires this listener again with the passing old date as the
                    // new value, so there is no further reversion.
                    datePicker.setValue(oldDate);
                } else {
                    datePicker.setValue(null);
                }
            }
        });
        return datePicker;
    }

    /**
     * Sugar for {@link #tooltip(java.lang.String, double)} with a max-width of 400px.
     *
     * @param text the tooltip text
     * @return a tooltip with the given text
     * @see #tooltip(java.lang.String, double)
     */
    public static Tooltip defaultTooltip(final String text) {
        return tooltip(text, 400);
    }

    /**
     * A tooltip with a graphic and error styling, shown immediately and indefinitely. Also with a max-width of 400px.
     * <p>
     * <b>TEST NOTE:</b> "error-tooltip" is added as a style class to the tooltip
     *
     * @param text the tooltip text
     * @return an error-styled tooltip
     * @see #tooltip(java.lang.String, double)
     */
    public static Tooltip errorTooltip(final String text) {
        final Tooltip tooltip = new Tooltip(text);
        tooltip.getStyleClass().add("error-tooltip");
        // Same exclamation graphic as errorPane, so both error forms look alike.
        tooltip.setGraphic(uk.co.mivotor.utils.W.e.Glyphs.glyph(uk.co.mivotor.utils.W.e.Icon.EXCLAMATION_CIRCLE));
        // Unlike tooltip(), this shows with no delay.
        tooltip.setShowDelay(Duration.ZERO);
        tooltip.setShowDuration(Duration.INDEFINITE);
        tooltip.setWrapText(true);
        tooltip.setMaxWidth(400);
        return tooltip;
    }

    /**
     * Equivalent to {@link #errorTooltip} but in inline form, e.g. when we can't use a {@link Tooltip}.
     * <p>
     * <b>TEST NOTE:</b> "tooltip"+"error-tooltip" is set as the style classes of the returned region
     * <p>
     * The text may contain inline {@code <link>...</link>} tags; each link runs the given action when clicked.
     * Pre: text does not contain newlines inside link tags or nested link tags (not enforced, may be broken)
     *
     * @param text   the validation tooltip text
     * @param action the action to run when clicking on a link section
     * @return a non-inline tooltip region which can be reused/pulled into a layout as a general error note
     */
    public static Region errorPane(final String text, final Runnable action) {
        final TextFlow linkedTextFlow = linkedText(text, action);
        // Fixed id so that the first text of the error region can be found by id.
        linkedTextFlow.setId("custom_tooltip_static_first_text");
        linkedTextFlow.setMaxWidth(400);

        Label info = new Label();
        info.setGraphic(uk.co.mivotor.utils.W.e.Glyphs.glyph(uk.co.mivotor.utils.W.e.Icon.EXCLAMATION_CIRCLE));
        VBox infoBox = new VBox();
        infoBox.setAlignment(Pos.CENTER);
        infoBox.getChildren().add(info);

        final BorderPane pane = new BorderPane();
        pane.setLeft(infoBox);
        BorderPane.setMargin(infoBox, new Insets(0, 5, 0, 0));
        pane.setCenter(linkedTextFlow);
        // setAll replaces the pane's default classes, so the region is styled only by these two
        // tooltip classes.
        pane.getStyleClass().setAll("tooltip", "error-tooltip");
        pane.setStyle(uk.co.mivotor.utils.W.f.b.ThemeResources.getThemeName());

        return pane;
    }

    /**
     * Build a wrapping tooltip with a 200ms show delay that stays shown indefinitely.
     *
     * @param text     the tooltip text
     * @param maxWidth the maximum tooltip wrap-width
     * @return the configured tooltip
     */
    public static Tooltip tooltip(final String text, double maxWidth) {
        final Tooltip tooltip = new Tooltip(text);
        tooltip.setShowDelay(Duration.millis(200));
        tooltip.setShowDuration(Duration.INDEFINITE);
        tooltip.setWrapText(true);
        tooltip.setMaxWidth(maxWidth);
        return tooltip;
    }

    /**
     * A toggle button with the state of a radio button. That is, if present in a toggle group along with other
     * radio/toggle buttons, only one can be selected at a time.
     * <p>
     * <b>TEST NOTE:</b> radio-button is replaced by toggle-button, and that's all that changes.
     *
     * @param title the button text
     * @return a radio button styled as a toggle button
     */
    public static RadioButton toggleButton(final String title) {
        RadioButton rb = new RadioButton(title);
        // Only the style class changes. Toggle-group behaviour stays that of a radio button.
        rb.getStyleClass().remove("radio-button");
        rb.getStyleClass().add("toggle-button");
        return rb;
    }

    /**
     * Returns a text flow with inline links with a custom mouse handler.
     * The linked text gets the id <b>custom_tooltip_action</b> and the style class <b>tooltip-link</b>.
     *
     * @param text   the link text
     * @param action the action to fire when a link is clicked
     * @return textflow parsing the inline link tags (nested tags are not handled at all)
     */
    private static TextFlow linkedText(final String text, final Runnable action) {
        final TextFlow textFlow = new TextFlow();
        // Static text runs and links are added in source order. For example, "a <link>b</link> c"
        // gives Text "a ", link "b", Text " c".
        final Matcher matcher = LINK_PATTERN.matcher(text);

        // Add the static text before each link, then the link itself
        int lastEnd = 0;
        while (matcher.find()) {
            // Static text
            if (matcher.start() > lastEnd) {
                final Text staticText = new Text(text.substring(lastEnd, matcher.start()));
                staticText.getStyleClass().add("sf-text-flow");
                textFlow.getChildren().add(staticText);
            }

            // Action links
            final Text link = new Text(matcher.group(1));
            link.setId("custom_tooltip_action");
            link.getStyleClass().add("sf-text-flow");
            link.getStyleClass().add("tooltip-link");
            // Every link in the flow runs the same action. The link text is not passed to it.
            link.setOnMouseClicked(t -> action.run());
            textFlow.getChildren().add(link);

            lastEnd = matcher.end();
        }

        // Ending static text
        if (lastEnd < text.length()) {
            final Text finalStaticText = new Text(text.substring(lastEnd));
            finalStaticText.getStyleClass().add("sf-text-flow");
            textFlow.getChildren().add(finalStaticText);
        }

        return textFlow;
    }
}
