package uk.co.mivotor.utils.config.ui.components;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.controlsfx.tools.Borders;

import uk.co.mivotor.utils.config.ui.components.drop_down.DropDownBuilder;
import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.ui.Validators;
import uk.co.mivotor.utils.ui.components.AbstractValidatedTextInput;
import uk.co.mivotor.utils.ui.components.ComponentFactory;
import uk.co.mivotor.utils.ui.components.ValidatedTextArea;

/**
 * Factory for creating advanced config ui components
 */
public final class ControlFactory {

    /** Fired on changes to ui components */
    private final Callback onChange;

    /**
     * Constructor
     * @param onChange Change callback
     */
    public ControlFactory(Callback onChange) {
        // Called after each component's own handler. Any edit in a component made here therefore
        // reaches this one callback.
        this.onChange = onChange;
    }

    private void notifyChanged() {
        onChange.call();
    }

    /**
     * Creates a CheckBox
     * @param name     name (i18n key)
     * @param tooltip  tooltip (i18n key)
     * @param selected selected
     * @param onChange onChange handler
     * @return changed CheckBox
     */
    public final CheckBox createCheckBox(String name, @Nullable String tooltip, boolean selected, Consumer<Boolean> onChange) {
        // The id is derived from the name.
        return createCheckBox(name, tooltip, JavaFxIds.fromUserFacingString(name), selected, onChange);
    }

    /**
     * Creates a CheckBox
     * @param name     name (i18n key)
     * @param tooltip  tooltip (i18n key)
     * @param id       id
     * @param selected selected
     * @param onChange onChange handler
     * @return changed CheckBox
     */
    public final CheckBox createCheckBox(String name, @Nullable String tooltip, String id, boolean selected, Consumer<Boolean> onChange) {
        // No CSS style is applied.
        return createCheckBox(name, tooltip, null, id, selected, onChange);
    }

    /**
     * Creates a CheckBox
     * @param name     name (i18n key)
     * @param tooltip  tooltip (i18n key)
     * @param cssStyle css style
     * @param id       id
     * @param selected selected
     * @param onChange onChange handler
     * @return changed CheckBox
     */
    public final CheckBox createCheckBox(String name, String tooltip, String cssStyle, String id, boolean selected, Consumer<Boolean> onChange) {
        // Only the name is required; a null or empty name throws before any control is created.
        // The tooltip may be null, and the id is passed on unchecked.
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("Name must be present");
        }

        // The caller's handler runs before the shared notification, so the change callback sees
        // the state that handler has already applied.
        CheckBox checkBox = ComponentFactory.createCheckbox(name, cssStyle, selected, newValue -> {
            onChange.accept(newValue);
            notifyChanged();
        });

        checkBox.setId(id);
        // A null tooltip leaves the checkbox without one.
        if (tooltip != null) {
            checkBox.setTooltip(ComponentFactory.createTooltip(tooltip));
        }
        return checkBox;
    }

    /**
     * DropDownBuilder factory. The returned builder is given the change notification callback
     *
     * @param values    values
     * @param converter converter
     * @param initial   initial value
     * @param <T>       value type
     * @return drop-down builder
     */
    public final <T> DropDownBuilder<T> createDropDownBuilder(@Nonnull List<T> values, @Nonnull Function<T, String> converter, @Nonnull T initial) {
        // The drop-down gets notifyChanged, so a selection marks the config as changed like the
        // other controls here.
        return new DropDownBuilder<>(values, converter, initial, this::notifyChanged);
    }

    /**
     * Creates a TextField. It will always fire change events to dirty state of the config
     *
     * @param text initial text
     * @return text field
     */
    public final TextField createTextField(String text) {
        TextField textField = new TextField(text);
        // The listener is added after the field is built, so the initial text does not count as a
        // change.
        textField.textProperty().addListener(obs -> notifyChanged());
        return textField;
    }

    /**
     * Creates a textarea and fires a modification notification on change.
     *
     * @param text text
     * @return text area
     */
    public final TextArea createTextArea(String text) {

        TextArea textArea = new TextArea(text);
        textArea.textProperty().addListener(obs -> notifyChanged());

        return textArea;
    }

    /**
     * Creates a textarea and fires a modification notification on change.
     *
     * @param text      text
     * @param validator to check input
     */
    public final ValidatedTextArea createValidatedTextArea(
            String text,
            Validators.Validator<String> validator,
            AbstractValidatedTextInput.IndicatorPosition indicatorPosition) {

        ValidatedTextArea textArea = new ValidatedTextArea(text, validator, indicatorPosition);
        textArea.textProperty().addListener(obs -> notifyChanged());
        return textArea;
    }

    /**
     * Creates a radio button
     * @param text           text
     * @param tooltip        tooltip
     * @param onActionEvents action events and onChange become fired
     * @return radio button
     */
    public final RadioButton createRadioButton(String text, @Nullable String tooltip, EventHandler<ActionEvent> onActionEvents) {
        RadioButton button = new RadioButton(text);
        // The id is derived from the button's own text.
        JavaFxIds.setIdFromUserFacingString(button);
        // The caller's handler runs first, then notifyChanged. Replacing onAction later on the
        // returned button would drop the notification.
        button.setOnAction(e -> {
            onActionEvents.handle(e);
            notifyChanged();
        });
        if (tooltip != null) {
            Tooltip.install(button, ComponentFactory.createTooltip(tooltip));
        }

        return button;
    }

    /**
     * Creates a bordered node with title
     * @param title title of border
     * @param node  node to wrap
     * @return bordered node
     */
    public static Node withBorder(String title, Node node) {
        // Paddings are given as top, right, bottom, left: 15 above the content and 10 on the other
        // sides inside, and 5 only above outside.
        return Borders.wrap(node)
                .lineBorder()
                .title(title)
                .innerPadding(15, 10, 10, 10)
                .outerPadding(5, 0, 0, 0)
                .buildAll();
    }

    /**
     * Creates a horizontal line
     * @param node0 left  node
     * @param node1 right node
     */
    public static Pane createLine(Node node0, Node node1) {
        // Places the two nodes side by side 10 apart, vertically centred; withLabel passes label
        // then spinner.
        HBox line = new HBox(10, node0, node1);
        line.setAlignment(Pos.CENTER_LEFT);
        return line;
    }
}
